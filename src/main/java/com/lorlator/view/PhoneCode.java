/*
 * Six-box verification code input: a hidden EditText holds the typed text, and each change copies
 * that text into codes. showCode then spreads the first six characters over six TextViews, moves
 * the green underline to the next empty slot and notifies the listener. A text watcher drives the
 * updates, a delete-key listener refreshes on key release, and the soft keyboard is hidden once
 * six characters are present. The listener gets onSucess with the full code at exactly six
 * characters, and onInput otherwise.
 */
package com.lorlator.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlator.config.AppConfig;

public class PhoneCode extends RelativeLayout {
	
    private Context context;  
    /**
     * Characters of the EditText's latest text; stays null until the first text change or
     * delete-key release, so showCode must not run before then.
     */
    char[]  codes;  
    InputMethodManager imm;
  
    private TextView tv_code1,tv_code2,tv_code3,tv_code4,tv_code5,tv_code6;  
    private View     v1,v2,v3,v4,v5,v6;
    EditText et_code;  
  
    /** 回调监听 */  
    private OnInputListener onInputListener;  
  
    public PhoneCode(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        this.context = context;  
        loadView();  
    }  
  
    public PhoneCode(Context context) {  
        super(context);  
        this.context = context;  
        loadView();  
    }  
  
    /**
     * Inflates with this layout as the parent so the children attach directly. initView must run
     * before initEvent because the listeners use et_code.
     */
    private void loadView() {  
        View view = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "yysdkphone_code", "layout"), this);  
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView(view);  
        initEvent();  
    }  
  
    private void initView(View view) {  
        tv_code1 = (TextView) view.findViewById(AppConfig.resourceId(context, "tv_code1", "id"));  
        tv_code2 = (TextView) view.findViewById(AppConfig.resourceId(context, "tv_code2", "id"));  
        tv_code3 = (TextView) view.findViewById(AppConfig.resourceId(context, "tv_code3", "id"));  
        tv_code4 = (TextView) view.findViewById(AppConfig.resourceId(context, "tv_code4", "id"));  
        tv_code5 = (TextView) view.findViewById(AppConfig.resourceId(context, "tv_code5", "id"));  
        tv_code6 = (TextView) view.findViewById(AppConfig.resourceId(context, "tv_code6", "id"));  
  
        et_code = (EditText) view.findViewById(AppConfig.resourceId(context, "et_code", "id"));  
        
        v1 = view.findViewById(AppConfig.resourceId(context, "v1", "id"));  
        v2 = view.findViewById(AppConfig.resourceId(context, "v2", "id"));  
        v3 = view.findViewById(AppConfig.resourceId(context, "v3", "id"));  
        v4 = view.findViewById(AppConfig.resourceId(context, "v4", "id"));  
        v5 = view.findViewById(AppConfig.resourceId(context, "v5", "id"));  
        v6 = view.findViewById(AppConfig.resourceId(context, "v6", "id"));  
    }  
  
    private void initEvent() {  
        et_code.addTextChangedListener(new TextWatcher() {  
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
            }  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
            public void afterTextChanged(Editable s) {  
                if (s != null) {  
                    codes = s.toString().toCharArray();  
                    showCode();  
                    // Reaching six characters hides the keyboard. The text is not trimmed here, so
                    // a seventh character still fills only six boxes and produces onInput instead
                    // of onSucess.
                    if(codes.length==6){
                    	imm.hideSoftInputFromWindow(et_code.getWindowToken(), 0);
                    }
                }  
            }  
        });  
        et_code.setOnKeyListener(new OnKeyListener() {  
            public boolean onKey(View v, int keyCode, KeyEvent event) {  
                // Deleting from an empty field changes no text, so the watcher would not fire;
                // re-reading the text on key release keeps the boxes refreshed in every case.
                if(keyCode==KeyEvent.KEYCODE_DEL){
                	if(event.getAction()==KeyEvent.ACTION_UP){  
                        codes = et_code.getText().toString().toCharArray();  
                        showCode();  
                    }  
                }
                // Returning false lets the EditText still perform the deletion itself.
                return false;  
            }  
        });  
    }  
  
    /** 设置CODE码图形显示 */  
    void showCode() {  
        // Missing positions become empty strings; for example, codes "42" fill boxes one and two
        // and clear boxes three to six.
        String codeChar1 = codes.length >= 1 ? String.valueOf(codes[0]) : "";  
        String codeChar2 = codes.length >= 2 ? String.valueOf(codes[1]) : "";  
        String codeChar3 = codes.length >= 3 ? String.valueOf(codes[2]) : "";  
        String codeChar4 = codes.length >= 4 ? String.valueOf(codes[3]) : "";  
        String codeChar5 = codes.length >= 5 ? String.valueOf(codes[4]) : "";  
        String codeChar6 = codes.length >= 6 ? String.valueOf(codes[5]) : "";  
  
        tv_code1.setText(codeChar1);  
        tv_code2.setText(codeChar2);  
        tv_code3.setText(codeChar3);  
        tv_code4.setText(codeChar4);  
        tv_code5.setText(codeChar5);  
        tv_code6.setText(codeChar6);  
        setColor();
        callBack();  
    }
    /**
     * Every underline is first reset to grey, then the one after the last typed character turns
     * green: length 0 marks v1, length 2 marks v3, and any length of five or more keeps v6 green.
     */
    private void setColor(){
    	int color=Color.parseColor("#999999");
    	int green=Color.parseColor("#40CABA");
    	v1.setBackgroundColor(color);
    	v2.setBackgroundColor(color);
    	v3.setBackgroundColor(color);
    	v4.setBackgroundColor(color);
    	v5.setBackgroundColor(color);
    	v6.setBackgroundColor(color);
    	if(codes.length==0){
    		v1.setBackgroundColor(green);
    	}
    	if(codes.length==1){
    		v2.setBackgroundColor(green);
    	}
    	if(codes.length==2){
    		v3.setBackgroundColor(green);
    	}
    	if(codes.length==3){
    		v4.setBackgroundColor(green);
    	}
    	if(codes.length==4){
    		v5.setBackgroundColor(green);
    	}
    	if(codes.length>=5){
    		v6.setBackgroundColor(green);
    	}
    	
    }

    /** 回调监听 */  
    private void callBack() {  
        // Without a listener the display still updates; only the callback is skipped.
        if (onInputListener == null) {  
            return;  
        }  
        // Example: typing the sixth digit of "123456" calls onSucess("123456"), and deleting one
        // digit afterwards calls onInput.
        if (codes.length == 6) {  
            onInputListener.onSucess(getPhoneCode());  
        } else {  
            onInputListener.onInput();  
        }  
    }  
  
    public void setOnInputListener(OnInputListener onInputListener) {  
        this.onInputListener = onInputListener;  
    }  
  
    public interface OnInputListener {  
        void onSucess(String code);  
        void onInput();  
    }  
  
    /**
     * Returns an empty string when codes is null or empty, otherwise all of its characters, which
     * may be more than six.
     */
    public String getPhoneCode() {  
        StringBuilder sb = new StringBuilder();  
        if (codes != null && codes.length > 0) {  
            for (char c : codes) {  
                sb.append(c);  
            }  
        }  
        return sb.toString();  
    }  
}
