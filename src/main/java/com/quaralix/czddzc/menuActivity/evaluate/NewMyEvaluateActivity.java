/*
 * Lets a user rate an order on a five-star bar, write a review, and post both to the server.
 * onCreate sets up the back button and the other views, then reads the order's MyEvaluateInfo from
 * the starting intent. The rating listener keeps the score field and its label in step. A confirm
 * click checks the text length and posts the order id, text and score. On a parsed reply it shows
 * the server message and closes the screen.
 */
package com.quaralix.czddzc.menuActivity.evaluate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralix.czddzc.BaseActivity;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.bean.EvaluateParams;
import com.quaralix.czddzc.bean.MyEvaluateInfo;
import com.quaralix.czddzc.http.HttpConfig;
import com.quaralix.czddzc.http.ResultHandler;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.utils.HttpResultParser;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.ToastUtils;
import com.quaralix.czddzc.view.RatingBar;

import cz.msebera.android.httpclient.Header;

public class NewMyEvaluateActivity extends BaseActivity implements View.OnClickListener {

    MyEvaluateInfo evaluateInfo;
    ImageView backButton;
    RatingBar ratingBar;
    EditText contentEdit;
    Button confirmButton;
    TextView scoreText;
    /**
     * Starts at 5 to match the initial star count set in initViews. Submitting without touching
     * the stars therefore sends 5.
     */
    int score = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_new);
        initBackButton();
        initViews();
        loadEvaluateInfo();
    }

    private void loadEvaluateInfo() {
        // The starting intent must carry a Bundle extra named "bundle" that holds the serialized
        // order info under "myEvaluateInfo". If that Bundle extra is absent, this line throws a
        // NullPointerException.
        evaluateInfo = (MyEvaluateInfo) getIntent().getBundleExtra("bundle").getSerializable("myEvaluateInfo");
        if (evaluateInfo == null) {

        }
    }

    private void initBackButton() {
        backButton = findViewById(R.id.arrow_back);
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        scoreText = findViewById(R.id.tv_pinfen);
        ratingBar = findViewById(R.id.ratingbar);
        contentEdit = findViewById(R.id.edt_evaluate);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        // Star setup runs only when the layout actually contains the rating bar.
        if (ratingBar != null) {
            ratingBar.setmClickable(true);
            ratingBar.setStarCount(5);
            ratingBar.setStar(5.0F);
            ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(int rating) {
                    // The label is updated only on change, so its first text comes from the
                    // layout. For example, choosing 3 stars sets score to 3 and shows "3.0分 (一般)".
                    score = rating;
                    scoreText.setText(score + ".0" + "分 " + "(" + getScoreDescription(score) + ")");
                }
            });
        }
    }

    /**
     * Maps whole star counts to labels: 1 or less is "太差了", 2 is "不满意", 3 is "一般", 4 is "满意", and
     * 5 or more is "非常满意". The range checks behave the same as plain equality for integers.
     */
    private String getScoreDescription(int score) {
        return (score <= 1)?"太差了":
                (score <= 2 && score > 1)?"不满意" :
                        (score <= 3 && score > 2)?"一般":
                                (score <= 4 && score > 3)?"满意":
                                        "非常满意";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_back:
                finish();
                break;
            case R.id.btn_confirm:
                // Text shorter than 5 characters is rejected with a toast, and nothing is sent.
                // For example, a two-character review stops here. The length is counted in Java
                // chars, not in bytes.
                if (TextUtils.isEmpty(contentEdit.getText().toString())
                        || contentEdit.getText().toString().length() < 5) {
                    ToastUtils.show(this, "请输入5个字以上的评价内容");
                    return;
                }
                String content = contentEdit.getText().toString();
                // Without order info there is no order id to send, so after validation the click
                // does nothing further.
                if (evaluateInfo != null) {
                    HttpConfig.post("http://api.example/api/member/grand",
                            new EvaluateParams(evaluateInfo.getOrderId(), content, score).getParams(),
                            new ResultHandler() {

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    super.onFailure(statusCode, headers, responseString, throwable);
                                    Logger.i(responseString);
                                    // Network or HTTP failure only logs the body and shows
                                    // "连接服务器失败". The screen stays open so the user can try again.
                                    Toast.makeText(NewMyEvaluateActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    super.onSuccess(statusCode, headers, responseString);
                                    Logger.i(responseString);
                                    // Any non-null parse result counts as accepted: its message is
                                    // shown and the screen closes. A null result shows "提交失败" and
                                    // keeps the text for a retry.
                                    ApiResult apiResult = HttpResultParser.getHttpResult(responseString, null);
                                    if (apiResult != null) {
                                        Toast.makeText(NewMyEvaluateActivity.this, apiResult.getMsg(), Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(NewMyEvaluateActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
                break;
            default:
        }
    }
}
