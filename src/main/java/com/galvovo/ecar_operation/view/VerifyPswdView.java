/*
 * Builds a row of single-digit numeric input boxes inside a caller's LinearLayout and moves focus
 * between them as digits are typed or deleted. Once every box holds one character, it reports the
 * joined digits to a listener. initView(Context, LinearLayout) must be called first: it creates
 * the boxes, then attaches a text, key and focus listener to each. Those listeners share the box
 * list and index_now, which request and hideSoftWare read to choose the box that gets focus and
 * the keyboard.
 */
package com.galvovo.ecar_operation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.util.AppUtils;

import java.util.ArrayList;

public class VerifyPswdView {

    private ArrayList<EditText> editTexts = new ArrayList<>();
    /**
     * Number of boxes to create; the text watcher also uses it as the bound for advancing focus
     * and as the count of filled boxes needed before the code is reported.
     */
    private int view_counts = 6;
    /**
     * Text size applied to each box, interpreted in sp units.
     */
    private int edit_text_size = 16;
    private int drawable_padding = 0;
    private int padding_left = 0;
    private int padding_right = 0;
    private int padding_top = 0;
    private int padding_bottom = 0;
    /**
     * Index of the box that request and hideSoftWare give focus to. It is kept in step by the text,
     * key and focus listeners.
     */
    private int index_now = 0;
    private Context context;

    private LinearLayout linearLayout;
    private Drawable drawable_line;

    /**
     * Must run before request, clear or hideSoftWare, which read the box list and context stored
     * here; a second call would append another set of boxes to both the list and the layout.
     */
    public void initView(Context context, LinearLayout linearLayout) {
        this.context = context;
        this.linearLayout = linearLayout;
        initView();
        initListener();
    }

    private void initView() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        // Each box is a twelfth of the screen width, e.g. a 1080 px wide screen gives 90 px per
        // box; if the window service is null, dm keeps its default metrics.
        int width_edit_text = dm.widthPixels/12;

        drawable_line = context.getResources().getDrawable(R.drawable.bg_black_line);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set here to
        // make the underline span the box width at its own intrinsic height.
        drawable_line.setBounds(0, 0, width_edit_text, drawable_line.getIntrinsicHeight());
        drawable_padding = AppUtils.dip2px(context, 3);
        padding_left = padding_right = padding_top = padding_bottom = AppUtils.dip2px(context, 10);

        for (int i = 0; i < view_counts; i++) {
            EditText editText = new EditText(context);
            editTexts.add(editText);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, edit_text_size);
            editText.setCompoundDrawables(null, null, null, drawable_line);
            editText.setCompoundDrawablePadding(drawable_padding);
            editText.setPadding(padding_left, padding_top, padding_right, padding_bottom);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // With the default background removed, the bottom drawable is the only visible line
            // under each box.
            editText.setBackgroundDrawable(null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_edit_text, LinearLayout.LayoutParams.WRAP_CONTENT);
            editText.setGravity(Gravity.CENTER);
            // Every box except the last gets a 15 dp right margin, so the row ends without a
            // trailing gap.
            if (i < view_counts - 1) {
                lp.setMargins(0, 0, AppUtils.dip2px(context, 15), 0);
            }
            editText.setLayoutParams(lp);
            linearLayout.addView(editTexts.get(i));
        }

    }

    public void request() {
        // index_now starts at 0 and the listeners only set it to positions within the list, so
        // after this check it indexes a real box.
        if (editTexts != null && editTexts.size() > 0) {
            editTexts.get(index_now).requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm!=null){
                imm.showSoftInput(editTexts.get(index_now), InputMethodManager.SHOW_FORCED);
            }
        }
    }

    private void initListener() {
        for (int j = 0; j < editTexts.size(); j++) {
            // Final copy of the loop counter, captured by the three anonymous listeners so each
            // one knows its own box's position.
            final int index = j;
            editTexts.get(j).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString().trim();
                    // A box that becomes empty hands focus back to the previous box; the first box
                    // keeps focus.
                    if (text.length() == 0 && index - 1 >= 0) {
                        editTexts.get(index).clearFocus();
                        editTexts.get(index - 1).requestFocus();
                        index_now = index - 1;
                    }

                    // A single character moves focus to the next box, except in the last box.
                    if (text.length() == 1 && index + 1 < view_counts) {
                        editTexts.get(index).clearFocus();
                        editTexts.get(index + 1).requestFocus();
                        index_now = index + 1;
                    }

                    // Keeps only the first character; setText re-enters this watcher with length
                    // 1, which then runs the focus advance and completion check for this box.
                    if (text.length() > 1) {
                        editTexts.get(index).setText(text.substring(0, 1));
                        editTexts.get(index).setSelection(1);
                    }

                    // Counts boxes holding exactly one character, e.g. typing into the last box
                    // while the other five are filled gives 6 and reports the code; this runs on
                    // every one-character change, not only the first time the row fills.
                    if (text.length() == 1) {
                        int count = 0;
                        for (EditText editText : editTexts) {
                            if (editText.getText().toString().trim().length() == 1) {
                                count++;
                            }
                        }
                        if (count == view_counts) {

                            if (iInputFinishListener != null) {
                                iInputFinishListener.getCode(getCode());
                            }
                        }
                    }

                }
            });

            editTexts.get(j).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Deleting in an already empty box changes no text, so the text watcher does
                    // not run; this handler moves focus back instead. Returning false lets the box
                    // still process the key.
                    if (editTexts.get(index).getText().toString().trim().equals("") && event.getKeyCode() == KeyEvent.KEYCODE_DEL && index - 1 >= 0) {
                        editTexts.get(index).clearFocus();
                        editTexts.get(index - 1).requestFocus();
                        index_now = index - 1;
                    }
                    return false;
                }
            });

            editTexts.get(j).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A box gaining focus while an earlier box is empty sends focus to the first
                    // empty box before it, e.g. tapping box 4 while box 2 is empty moves focus to
                    // box 2, keeping entry left to right.
                    if (v.hasFocus()) {
                        for (int i = 0; i < editTexts.size(); i++) {
                            if (i < index && editTexts.get(i).getText().toString().trim().equals("")) {
                                v.clearFocus();
                                editTexts.get(i).requestFocus();
                                index_now = i;
                                return;
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Concatenates the trimmed text of each box in list order.
     */
    private String getCode() {
        String code = "";
        for (EditText editText : editTexts) {
            code += editText.getText().toString().trim();
        }
        return code;
    }

    private IInputFinishListener iInputFinishListener;

    public void setiInputFinishListener(IInputFinishListener iInputFinishListener) {
        this.iInputFinishListener = iInputFinishListener;
    }

    /**
     * Each setText("") runs the text watcher of that box, so focus and index_now shift as the
     * boxes empty.
     */
    public void clear() {
        for (EditText editText : editTexts) {
            editText.setText("");
        }
    }

    /**
     * Gives focus to the box at index_now, then hides the keyboard using that box's window token;
     * unlike request, there is no empty-list check, so initView must have run.
     */
    public void hideSoftWare() {
        editTexts.get(index_now).requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editTexts.get(index_now).getWindowToken(), 0);
        }
    }


    /**
     * Receives the concatenated digits when a change leaves every box holding exactly one
     * character.
     */
    public interface IInputFinishListener {
        void getCode(String code);
    }
}
