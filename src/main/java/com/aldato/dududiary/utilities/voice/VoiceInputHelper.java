/*
 * The recognizer is made on the first startListening, with this object as its listener, and is
 * reused after that; release destroys it, and the next start builds a new one. attachTo may be
 * called at any time. Only onResults acts; errors and partial results are ignored, so a failed
 * session leaves the text as it was.
 */
package com.aldato.dududiary.utilities.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Dictation into an EditText through the platform's speech recognizer: the best result is added
 * at the cursor.
 */
public class VoiceInputHelper implements RecognitionListener {
    private final Context context;
    private SpeechRecognizer recognizer;
    private EditText editText;

    public VoiceInputHelper(Context context) {
        this.context = context;
    }

    public void attachTo(EditText editText) {
        this.editText = editText;
    }

    public void startListening() {
        if (recognizer == null) {
            // SpeechRecognizer must be created and used on the main thread.
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizer.startListening(intent);
    }

    public void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    @Override
    public void onResults(Bundle results) {
        // The candidates are ordered by confidence, so index 0 is the best.
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (editText != null && texts != null && !texts.isEmpty()) {
            // getSelectionStart is -1 when the field has no cursor; max(0, -1) then inserts at the
            // start instead of throwing.
            editText.getText().insert(Math.max(0, editText.getSelectionStart()), texts.get(0));
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
