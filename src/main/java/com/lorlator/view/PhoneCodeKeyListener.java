/*
 * Standalone key listener that, when the delete key is released, copies the PhoneCode's EditText
 * text into codes and redraws the boxes. It returns false, which leaves the deletion to the
 * EditText.
 */
package com.lorlator.view;

import android.view.KeyEvent;
import android.view.View;

class PhoneCodeKeyListener implements View.OnKeyListener {
    PhoneCodeKeyListener(PhoneCode phoneCode) {
        this.phoneCode = phoneCode;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_DEL ){
            if (event.getAction()==KeyEvent.ACTION_UP){
                phoneCode.codes = phoneCode.et_code.getText().toString().toCharArray();
                phoneCode.showCode();
            }
        }
        return false;
    }

    private final PhoneCode phoneCode;
}
