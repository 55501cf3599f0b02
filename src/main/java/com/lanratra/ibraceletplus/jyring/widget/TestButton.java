/*
 * Bundles a Button, an ImageView, a start callback, a stop Runnable and an optional confirmation
 * message into one holder. All fields but the message are fixed at construction and exposed
 * through getters; only the message can be replaced later.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.widget.Button;
import android.widget.ImageView;

public class TestButton {

    private Button button;
    private ImageView imageView;
    private StartCallback onStart;
    private Runnable onStop;

    /**
     * Null when built with the four-argument constructor.
     */
    private String confirmStartMessage;

    public TestButton(Button button, ImageView imageView, StartCallback onStart, Runnable onStop) {
        // Delegates with a null confirmation message.
        this(button, imageView, onStart, onStop, null);
    }

    public TestButton(Button button, ImageView imageView, StartCallback onStart, Runnable onStop, String confirmStartMessage) {
        this.button = button;
        this.imageView = imageView;
        this.onStart = onStart;
        this.onStop = onStop;
        this.confirmStartMessage = confirmStartMessage;
    }

    public Button getButton() {
        return button;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public StartCallback getOnStart() {
        return onStart;
    }

    public Runnable getOnStop() {
        return onStop;
    }

    public String getConfirmStartMessage() {
        return confirmStartMessage;
    }

    public void setConfirmStartMessage(String confirmStartMessage) {
        this.confirmStartMessage = confirmStartMessage;
    }

}
