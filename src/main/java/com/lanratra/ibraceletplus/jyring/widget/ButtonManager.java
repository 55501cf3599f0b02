/*
 * Coordinates a set of TestButtons so that at most one of them runs at a time. register stores
 * each button under an id, loads its saved "show tips" flag and sets up its click handler.
 * Clicking the running button stops it; clicking another button stops the running one and starts
 * the new one, first showing a confirmation dialog if it has a message and its flag is still
 * false. Starting hides the button, shows and animates its image and calls onStart; a false result
 * rolls the display back. Confirming the dialog saves the flag in AppPreferences, so that button
 * starts without asking from then on.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;

import java.util.HashMap;
import java.util.Map;

import net.grandcentrix.tray.AppPreferences;

public class ButtonManager {

    /**
     * Both maps are keyed by id; registering an id again replaces its button and reloads its flag.
     */
    private Map<Integer, TestButton> buttons;
    private Map<Integer, Boolean> showTipStates;
    private AppPreferences sf;
    /**
     * null means nothing is running; otherwise this holds the id of the one running button.
     */
    private Integer currentRunningId;
    /**
     * While true, every click is ignored, so no second dialog or start can happen; it is cleared
     * by OK or by cancel.
     */
    private boolean isDialogShowing;

    public ButtonManager(AppPreferences sf) {
        this.buttons = new HashMap<>();
        this.showTipStates = new HashMap<>();
        this.sf = sf;
        this.currentRunningId = null;
        this.isDialogShowing = false;
    }

    /**
     * 注册一个按钮
     */
    public void register(int id, TestButton button) {
        buttons.put(id, button);
        // 加载初始 showTips 状态
        String showTipsKey = "P_BUTTON_SHOW_TIPS" + id;
        // Defaults to false, so the confirmation shows until the user accepts it once.
        boolean showTips = sf.getBoolean(showTipsKey, false);
        showTipStates.put(id, showTips);

        setupClick(id, button);
    }

    /**
     * 给button添加点击事件
     */
    private void setupClick(int id, TestButton button) {
        button.getButton().setOnClickListener(v -> handleClick(id));
    }

    private void handleClick(int id) {
        if (isDialogShowing) {
            return;
        }

        TestButton button = buttons.get(id);
        if (button == null) {
            return;
        }

        // 1. 运行状态检查（全局唯一）
        if (currentRunningId != null && currentRunningId.equals(id)) {
            stopButton(id);
            currentRunningId = null;
            return;
        }

        // 未有任何Button正在运行，或者点击了不同的Button，则需要启动当前Button
        // 先检查当前Button有没有提示窗口，有提示窗口得先关闭提示窗口
        String tips = button.getConfirmStartMessage();
        if (!(tips == null || tips.isEmpty())) {
            // 弹出提示窗口并确认启动
            Context ctx = button.getButton().getContext();
            isDialogShowing = true;

            // 引入 showTips
            boolean showTips = showTipStates.get(id);
            if (showTips) {
                isDialogShowing = false;

                // 如果有别的Button正在运行，需要先停止
                if (currentRunningId != null) {
                    // The old button is stopped before the new one starts, so two animations never
                    // run together.
                    stopButton(currentRunningId);
                }

                // 并立即启动本按钮
                if (startButton(id)) {
                    currentRunningId = id;
                } else {
                    currentRunningId = null;
                }

                return;
            }

            // 代码能执行到这里，说明 isDialogShowing = true 且 showTips = false
            new AlertDialog.Builder(ctx)
                    .setMessage(tips)
                    .setPositiveButton(R.string.HealthTest_OK, (dialog, which) -> {
                        // 确认后不再显示 -> 持久化
                        setTipStates(id, true);
                        // OK saves the flag and then starts; the cancel listener only clears the
                        // guard, so nothing is stopped or started.
                        isDialogShowing = false;

                        // 如果有别的Button正在运行，需要先停止
                        if (currentRunningId != null) {
                            stopButton(currentRunningId);
                        }

                        // 立即启动本按钮
                        if (startButton(id)) {
                            currentRunningId = id;
                        } else {
                            currentRunningId = null;
                        }
                    })
                    .setOnCancelListener(dialog -> isDialogShowing = false)
                    .show();

            return;
        }

        // 执行到此说明tips设置的是null，或者""

        // 如果有别的Button正在运行，需要先停止
        if (currentRunningId != null) {
            stopButton(currentRunningId);
        }

        // 立即启动本按钮
        if (startButton(id)) {
            currentRunningId = id;
        } else {
            currentRunningId = null;
        }
    }

    private boolean startButton(int id) {
        TestButton button = buttons.get(id);
        if (button == null) {
            return false;
        }

        // The display is switched before onStart runs, which is why a failed start has to call
        // rollbackUI.
        button.getButton().setVisibility(View.GONE);
        button.getImageView().setVisibility(View.VISIBLE);

        Drawable bg = button.getImageView().getBackground();
        if (bg instanceof AnimationDrawable) {
            ((AnimationDrawable) bg).start();
        }

        // A button with no onStart counts as started; only an explicit false from onStart fails.
        if (button.getOnStart() != null ? !button.getOnStart().onStart() : false) {
            // 启动失败，立刻回滚UI显示
            rollbackUI(id);
            return false;
        }

        return true;
    }

    // 启动失败后的UI回滚
    private void rollbackUI(int id) {
        TestButton button = buttons.get(id);
        if (button == null) {
            return;
        }

        Drawable bg = button.getImageView().getBackground();
        if (bg instanceof AnimationDrawable) {
            ((AnimationDrawable) bg).stop();
        }

        button.getButton().setVisibility(View.VISIBLE);
        // Unlike stopButton, this does not run onStop, because the start never succeeded.
        button.getImageView().setVisibility(View.GONE);
    }

    private void stopButton(int id) {
        TestButton button = buttons.get(id);
        if (button == null) {
            return;
        }

        Drawable bg = button.getImageView().getBackground();
        if (bg instanceof AnimationDrawable) {
            ((AnimationDrawable) bg).stop();
        }

        button.getButton().setVisibility(View.VISIBLE);
        button.getImageView().setVisibility(View.GONE);

        // onStop runs after the display has been restored.
        if (button.getOnStop() != null) {
            button.getOnStop().run();
        }
    }

    /**
     * Does nothing when no button is running.
     */
    public void stopCurrent() {
        if (currentRunningId != null) {
            stopButton(currentRunningId);
            currentRunningId = null;
        }
    }

    /**
     * Starts without a dialog and without checking isDialogShowing; a request for the button that
     * is already running is ignored rather than restarting it.
     */
    public void startFromExternal(int id) {
        if (currentRunningId != null && currentRunningId.equals(id)) {
            // 请求启动的Button已经在运行，直接返回
            return;
        }

        if (currentRunningId != null) {
            stopButton(currentRunningId);
        }

        if (startButton(id)) {
            currentRunningId = id;
        } else {
            currentRunningId = null;
        }
    }

    /**
     * 设置确认提示显示标志，设置成true之后，点击按钮时，就不会弹出确认框
     */
    private void setTipStates(int id, boolean value) {
        // 把 id 存到共享偏好设置中
        String showTipsKey = "P_BUTTON_SHOW_TIPS" + id;
        // Saves the flag and updates the cache together, so the next click and a later register
        // agree.
        sf.put(showTipsKey, value);
        showTipStates.put(id, value);
    }

    public void resetShowTipStates() {
    }
}
