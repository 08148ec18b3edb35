/*
 * Edits an overlay caption's text, colour and size, all prefilled from the launching intent and
 * handed back through setResult. The colour is one of seven presets. The radio group drives
 * textColor through onCheckedChanged, and the size buttons step textSize. The add button returns
 * text, textColor, texttype and textSize with RESULT_OK. initColors has to run before any intent
 * value is compared with the presets.
 */
package com.draravia.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.draravia.android.util.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.yixia.camera.demo.util.ToastUtils;

public class FaceMakerTextEditActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private EditText textEdit;
    private RadioButton blackButton, redButton, whiteButton, purpleButton, blueButton, yellowButton;
    private RadioButton greenButton;
    private String textType;
    /**
     * Preset colours, parsed once in initColors; textColor is matched against them by value.
     */
    private int blackColor, redColor, whiteColor, purpleColor, blueColor, yellowColor, greenColor;
    private int textColor;
    /**
     * Held as a float, though it is read from the intent as an int extra and returned as a float
     * extra.
     */
    private float textSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_maker_text_edit_activity);
        // Must run before textColor is read, because its default is blackColor, which is still 0
        // until initColors runs.
        initColors();
        com.umeng.message.PushAgent.getInstance(FaceMakerTextEditActivity.this).onAppStart();
        findViewById(R.id.face_maker_add_text).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.increase_size).setOnClickListener(this);
        findViewById(R.id.decrease_size).setOnClickListener(this);

        RadioGroup colorGroup = (RadioGroup) findViewById(R.id.color_select_btn);
        colorGroup.setOnCheckedChangeListener(this);
        blackButton = (RadioButton) findViewById(R.id.black_btn);
        redButton = (RadioButton) findViewById(R.id.red_btn);
        whiteButton = (RadioButton) findViewById(R.id.white_btn);
        purpleButton = (RadioButton) findViewById(R.id.purple_btn);
        blueButton = (RadioButton) findViewById(R.id.blue_btn);
        yellowButton = (RadioButton) findViewById(R.id.yellow_btn);
        greenButton = (RadioButton) findViewById(R.id.green_btn);

        textEdit = (EditText) findViewById(R.id.face_maker_et);
        // The cursor is placed after the prefilled text.
        textEdit.setText(getIntent().getStringExtra("text"));
        textEdit.setSelection(textEdit.length());
        textColor = getIntent().getIntExtra("textColor", blackColor);
        // texttype is not used here; it is passed back unchanged.
        textType = getIntent().getStringExtra("texttype");
        textEdit.setTextColor(textColor);

        // Defaults to 20 when the caller supplies no size.
        textSize = getIntent().getIntExtra("textSize", 20);
        textEdit.setTextSize(textSize);

        // Checks the button that matches the incoming colour; a colour outside the seven presets
        // falls back to checking the black button.
        if (textColor == blackColor) {
            clearColorChecks();
            blackButton.setChecked(true);
        } else if (textColor == redColor) {
            clearColorChecks();
            redButton.setChecked(true);
        } else if (textColor == whiteColor) {
            clearColorChecks();
            whiteButton.setChecked(true);
        } else if (textColor == purpleColor) {
            clearColorChecks();
            purpleButton.setChecked(true);
        } else if (textColor == blueColor) {
            clearColorChecks();
            blueButton.setChecked(true);
        } else if (textColor == yellowColor) {
            clearColorChecks();
            yellowButton.setChecked(true);
        } else if (textColor == greenColor) {
            clearColorChecks();
            greenButton.setChecked(true);
        } else {
            clearColorChecks();
            blackButton.setChecked(true);
        }

    }

    private void initColors() {
        blackColor = Color.parseColor("#000000");
        redColor = Color.parseColor("#d4272b");
        whiteColor = Color.parseColor("#fd6500");
        purpleColor = Color.parseColor("#9a2dd2");
        blueColor = Color.parseColor("#22bacc");
        yellowColor = Color.parseColor("#fabe1c");
        greenColor = Color.parseColor("#8fbd20");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Unchecks every preset, so the setChecked that follows leaves exactly one selected.
     */
    private void clearColorChecks() {
        blackButton.setChecked(false);
        redButton.setChecked(false);
        whiteButton.setChecked(false);
        purpleButton.setChecked(false);
        blueButton.setChecked(false);
        yellowButton.setChecked(false);
        greenButton.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.increase_size:
                // Steps by 1 within 10 to 40: 39 goes to 40, and further presses stay at 40. A
                // size passed in above 40 cannot grow, but each decrease lowers it by one.
                if (textSize < 40) {
                    textSize = textSize + 1;
                }
                textEdit.setTextSize(textSize);
                break;
            case R.id.decrease_size:
                if (textSize > 10) {
                    textSize = textSize - 1;
                }
                textEdit.setTextSize(textSize);
                break;
            case R.id.face_maker_add_text:
                // Empty text shows a toast and keeps the screen open.
                if (StringUtils.isEmpty(textEdit.getText().toString())) {
                    ToastUtils.showToast("请输入文字");
                } else {
                    // Delivered to the caller through setResult; textSize goes back as a float
                    // extra.
                    Intent intent = new Intent(FaceMakerTextEditActivity.this, MediaPreviewActivity.class);
                    intent.putExtra("text", textEdit.getText().toString());
                    intent.putExtra("textColor", textColor);
                    intent.putExtra("texttype", textType);
                    intent.putExtra("textSize", textSize);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch updates both the stored colour and the preview; ids other than the seven
        // presets are ignored.
        switch (checkedId) {
            case R.id.black_btn:
                textColor = blackColor;
                textEdit.setTextColor(textColor);
                break;
            case R.id.white_btn:
                textColor = whiteColor;
                textEdit.setTextColor(textColor);
                break;
            case R.id.red_btn:
                textColor = redColor;
                textEdit.setTextColor(textColor);
                break;
            case R.id.yellow_btn:
                textColor = yellowColor;
                textEdit.setTextColor(textColor);
                break;
            case R.id.green_btn:
                textColor = greenColor;
                textEdit.setTextColor(textColor);
                break;
            case R.id.blue_btn:
                textColor = blueColor;
                textEdit.setTextColor(textColor);
                break;
            case R.id.purple_btn:
                textColor = purpleColor;
                textEdit.setTextColor(textColor);
                break;
            default:
                break;
        }
    }
}
