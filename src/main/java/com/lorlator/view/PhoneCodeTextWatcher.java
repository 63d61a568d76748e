/*
 * Standalone text watcher that copies each edited text into a PhoneCode's codes, redraws the
 * boxes, and hides the soft keyboard once exactly six characters are present. A null Editable is
 * ignored and leaves codes unchanged.
 */
package com.lorlator.view;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneCodeTextWatcher implements TextWatcher {
    PhoneCodeTextWatcher(PhoneCode phoneCode) {
        this.phoneCode = phoneCode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s==null) {
            return;
        }  
        phoneCode.codes = s.toString().toCharArray();  
        phoneCode.showCode();
        
        if(phoneCode.codes.length==6){
        	phoneCode.imm.hideSoftInputFromWindow(phoneCode.et_code.getWindowToken(), 0);
        }
    }

    private final PhoneCode phoneCode;
}
