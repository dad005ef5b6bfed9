/*
 * Converts client and driver data between stored and display or request forms. name2DriverName
 * turns a name into a driver title, decryptClient decrypts a fetched ClientBean in place, and
 * getUpDateClientParams builds the update request with the sensitive fields encrypted again
 * through the shared CipherUtils instance.
 */
package com.quaralix.czddzc.main.utils;

import com.quaralix.czddzc.bean.ClientBean;
import com.quaralix.czddzc.bean.UpDateClientParams;
import com.quaralix.czddzc.utils.cipher.CipherUtils;

/**
 * 包名 ：com.quaralix.czddzc.main.utils
 */
public class ConvertUtils {
    /**
     * 获得车主姓名
     */
    public static String name2DriverName(String name) {
        // Null or empty gives "司机师傅". A one-character name is kept, two or three characters keep
        // the first, four or more keep the first two, and 师傅 is appended; e.g. a three-character
        // name becomes its first character plus 师傅.
        try {
            if (name == null)
                return "司机师傅";

            if (name.isEmpty())
                return "司机师傅";

            if (name.length() != 1) {
                if (name.length() > 1 && name.length() < 4) {
                    name = name.substring(0, 1);
                } else if (name.length() >= 4) {
                    name = name.substring(0, 2);
                }
            }
            return name += "师傅";
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * Overwrites phone, email, certificate_no and real_name on the same object and returns it;
     * null comes back as null.
     */
    public static ClientBean decryptClient(ClientBean bean) {
        if (bean != null) {
            bean.setPhone(CipherUtils.getInstance().decrypt(bean.getPhone()));
            bean.setEmail(CipherUtils.getInstance().decrypt(bean.getEmail()));
            bean.setCertificate_no(CipherUtils.getInstance().decrypt(bean.getCertificate_no()));
            bean.setReal_name(CipherUtils.getInstance().decrypt(bean.getReal_name()));
        }
        return bean;
    }

    /**
     * 修改用户信息
     */
    public static UpDateClientParams getUpDateClientParams(ClientBean bean) {
        // Address, email, certificate_no and real_name are encrypted; the other fields pass
        // through as they are. A null bean gives null.
        if (bean != null)
            return new UpDateClientParams(bean.getPost_code(), bean.getNick_name(), bean.getHead_portrait(),
                    bean.getCounty(), bean.getProvince(), bean.getCity(),
                    CipherUtils.getInstance().encrypt(bean.getAddress()),
                    bean.getCompany(), CipherUtils.getInstance().encrypt(bean.getEmail()),
                    bean.getGender(), CipherUtils.getInstance().encrypt(bean.getCertificate_no()),
                    CipherUtils.getInstance().encrypt(bean.getReal_name()));
        return null;
    }
}
