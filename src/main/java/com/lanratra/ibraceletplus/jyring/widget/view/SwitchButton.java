package com.lanratra.ibraceletplus.jyring.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch of the female reminder screen.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
