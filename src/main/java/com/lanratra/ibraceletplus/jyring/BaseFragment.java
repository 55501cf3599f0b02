/*
 * Base fragment with a debug log that is also appended to a dated ui.log file under /JRing/log/, a
 * short toast helper, an empty setStatusMain hook and a touch listener that swallows touches.
 */
package com.lanratra.ibraceletplus.jyring;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;

import java.util.Date;

public class BaseFragment extends Fragment implements View.OnTouchListener {

	public String TAG = this.getClass().getSimpleName();

    public void saveLog(String str) {

		Log.d(TAG, str);
		SysUtil.writeTxtToFile(getActivity(), str, "/JRing/log/"
				, DateUtil.getDateString(new Date(),0,2)+"-ui.log");
	}

    public void toast(String string) {
		Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
	}

    /**
	 * Consumes every touch event.
     */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks the event as handled, so a view using this listener keeps touches
        // from reaching views beneath it.
        return true;
	}

	public void setStatusMain(){

	}
}
