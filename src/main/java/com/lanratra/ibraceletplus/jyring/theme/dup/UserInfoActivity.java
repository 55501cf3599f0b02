/*
 * Shows the user's profile fields read from the helper's running data and lets each be edited
 * through a picker, a text dialog, or the system content chooser for the avatar. Each field edit
 * goes through save, which stores one key, redraws every field through initView and calls
 * DupMainActivity.setUserProfile. The avatar lives in a file named headimg.jpg whose path
 * getHeadImagePath builds; a chosen image is decoded and written there in onActivityResult, then
 * shown by initView, which falls back to a gendered default image when the file cannot be decoded.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.util.ImageUtil;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.lanratra.ibraceletplus.jyring.widget.DialogPicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;

/**
 * Edits the profile FragmentPerson and the device profile read: Gender ("1" male, "0" female),
 * nickname, Height (cm), Weight (kg), Birthday (yyyy-MM-dd) and the head image
 * <filesDir>/JRing/imgs/headimg.jpg.
 */
public class UserInfoActivity extends BaseActivity {
    private CircleImageView civAvatar;
    private TextView tvGender;
    private TextView tvNickName;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        civAvatar = findViewById(R.id.civAvatar);
        tvGender = findViewById(R.id.tvGender);
        tvNickName = findViewById(R.id.tvNickName);
        tvHeight = findViewById(R.id.tvHeight);
        tvWeight = findViewById(R.id.tvWeight);
        tvBirthday = findViewById(R.id.tvBirthday);
        initView();

        civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any app offering images can answer ACTION_GET_CONTENT; request code 1 is the one
                // onActivityResult checks for.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            }
        });
        tvGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPicker picker = new DialogPicker(UserInfoActivity.this);
                picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int i, int j, int m) {
                        // List index 0 is the male entry, so it stores "1" and index 1 stores "0",
                        // matching initView's comparison against "1".
                        save("Gender", i == 0 ? "1" : "0");
                    }
                });
                picker.showList(new String[]{getString(R.string.person_gender_male), getString(R.string.person_gender_female)});
            }
        });
        tvNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText etNickName = new EditText(UserInfoActivity.this);
                // Prefilled with the stored nickname, or empty if none; OK saves the text as
                // typed, even an empty string, and cancel leaves the stored value unchanged.
                etNickName.setText(iBraceletplusHelper.getRunningData("nickname", ""));
                new AlertDialog.Builder(UserInfoActivity.this).setTitle(R.string.person_nickname).setView(etNickName)
                        .setPositiveButton(R.string.action_ok, (dialog, which) -> save("nickname", etNickName.getText().toString()))
                        .setNegativeButton(R.string.action_cancel, null).show();
            }
        });
        tvHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker spans 100 to 250 and opens on the stored height, or 170 when none is
                // stored.
                pickNumber("Height", "170", 100, 250, "cm");
            }
        });
        tvWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickNumber("Weight", "60", 20, 200, "kg");
            }
        });
        tvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPicker picker = new DialogPicker(UserInfoActivity.this);
                picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int year, int month, int day) {
                        // Zero-padded, so a pick of year 1990, month 1, day 5 stores 1990-01-05,
                        // the same form showDate is given below.
                        save("Birthday", String.format("%1$04d-%2$02d-%3$02d", year, month, day));
                    }
                });
                // Opens on the stored birthday, or 1990-01-01 when none is stored.
                picker.showDate(iBraceletplusHelper.getRunningData("Birthday", "1990-01-01"));
            }
        });
    }

    /**
     * Redraws every field from running data; called after each save and after an avatar pick so
     * the shown values follow the store.
     */
    private void initView() {
        // Any stored gender other than "1", including an empty or unexpected value, is shown as
        // female.
        tvGender.setText(iBraceletplusHelper.getRunningData("Gender", "1").equals("1")
                ? R.string.person_gender_male : R.string.person_gender_female);
        tvNickName.setText(iBraceletplusHelper.getRunningData("nickname", ""));
        tvHeight.setText(iBraceletplusHelper.getRunningData("Height", "170") + " cm");
        tvWeight.setText(iBraceletplusHelper.getRunningData("Weight", "60") + " kg");
        tvBirthday.setText(iBraceletplusHelper.getRunningData("Birthday", "1990-01-01"));

        // decodeFile yields null when the file is missing or cannot be decoded, which selects the
        // gender image instead.
        Bitmap bitmap = BitmapFactory.decodeFile(getHeadImagePath());
        if (bitmap != null) {
            civAvatar.setImageBitmap(bitmap);
        } else if (iBraceletplusHelper.getRunningData("Gender", "1").equals("1")) {
            civAvatar.setImageResource(R.mipmap.male_selected);
        } else {
            civAvatar.setImageResource(R.mipmap.female_selected);
        }
    }

    /**
     * Opens a single-number picker between min and max, seeded from the stored value or def, and
     * saves the chosen integer under key; unit is only displayed.
     */
    private void pickNumber(final String key, String def, int min, int max, String unit) {
        DialogPicker picker = new DialogPicker(this);
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int i, int j, int m) {
                // Saved as a whole number, so a stored "65.8" becomes "65" once a value is
                // confirmed.
                save(key, String.valueOf(i));
            }
        });
        // Stored values are parsed as float and truncated, so "65.8" opens at 65; a value that is
        // not a number makes parseFloat throw NumberFormatException here.
        picker.showNumber(min, max, (int) Float.parseFloat(iBraceletplusHelper.getRunningData(key, def)), unit);
    }

    /**
     * Writes one key, redraws all fields from the store, then pushes the profile, so the screen
     * shows what was actually saved.
     */
    private void save(String key, String value) {
        iBraceletplusHelper.addRunningData(key, value);
        initView();
        DupMainActivity.setUserProfile();
    }

    /**
     * The same path serves initView for reading and onActivityResult for writing, so the avatar
     * shown is always the last one saved there.
     */
    private String getHeadImagePath() {
        return SysUtil.createSDCardDir(this, "/JRing/imgs") + "/headimg.jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the avatar request, when the user confirmed a choice and the result
        // carries a content URI.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the stream whether decoding and saving succeed or throw.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ImageUtil.saveBitmap(BitmapFactory.decodeStream(in), getHeadImagePath());
            } catch (Exception e) {
                // Failures are logged with their message and not shown to the user; the redraw
                // below still runs.
                saveLog("onActivityResult: " + e.getMessage());
            }
            // Redraws whether or not the save succeeded, so a successful pick shows at once.
            initView();
        }
    }
}
