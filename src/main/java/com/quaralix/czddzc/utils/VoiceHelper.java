/*
 * Speaks text through one shared TextToSpeech engine, which is rebuilt whenever the held
 * application context changes. Until the engine reports ready, only the latest text is kept, and
 * it is spoken after init. Once ready, each call speaks immediately and cuts off any utterance
 * still playing.
 */
package com.quaralix.czddzc.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.quaralix.czddzc.utils.context.AppContextHolder;

import java.util.Locale;

/**
 * 语音播报（Android TextToSpeech）
 */
public class VoiceHelper {

    private static TextToSpeech tts;
    private static Context ttsContext;
    private static boolean ready;
    private static String pending;

    public static void speak(String text) {
        Context context = AppContextHolder.getInstance().getContext();
        // The engine is rebuilt when AppContextHolder returns a different context object, for
        // example after init runs again.
        if (tts == null || ttsContext != context) {
            // The engine starts asynchronously; the text is spoken once it is ready.
            ready = false;
            pending = text;
            ttsContext = context;
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready) {
                        tts.setLanguage(Locale.CHINA);
                        if (pending != null) say(pending);
                    }
                    // Cleared whether init succeeded or not, so text queued before a failed init
                    // is dropped.
                    pending = null;
                }
            });
        } else if (ready) {
            say(text);
        } else {
            // Overwrites any earlier waiting text, so only the latest is spoken once the engine is
            // ready.
            pending = text;
        }
    }

    private static void say(String text) {
        // QUEUE_FLUSH drops whatever is playing; the text also serves as the utterance id.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
    }
}
