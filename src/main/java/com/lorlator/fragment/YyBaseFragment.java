/*
 * Common base for the login and register pages hosted in a YyBaseActivity. onAttach keeps the host
 * activity and creates a new AccountStore and UserInfo for subclasses to use. hasExist guards UI
 * work that may arrive after the page was removed or the host started closing. The helpers post
 * results to a subclass Handler, stack another page on the back stack, forward a login result to
 * the activity, and open the web or notice-picture screens that follow login.
 */
package com.lorlator.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorlator.activity.YyBaseActivity;
import com.lorlator.activity.YyNoticePicActivity;
import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.utils.AccountStore;
import com.lorlator.utils.ToastUtil;
import com.lorlator.utils.UserInfo;

/**
 * 登录/注册页面的基类
 */
public class YyBaseFragment extends Fragment {
    // 所在的登录界面；回调晚到时仍保留，以便保存账号、回传登录结果
    protected YyBaseActivity mActivity;
    protected AccountStore mPreference;
    protected UserInfo mUserinfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a YyBaseActivity.
        mActivity = (YyBaseActivity) activity;
        mPreference = new AccountStore(activity);
        mUserinfo = new UserInfo();
    }

    /**
     * 页面仍在界面上且所在界面未关闭
     */
    public boolean hasExist() {
        // isAdded turns false once the page is removed and isFinishing turns true once finish is
        // called, so a request that ends after either event is ignored.
        return isAdded() && mActivity != null && !mActivity.isFinishing();
    }

    public void showMsg(String msg) {
        new ToastUtil(mActivity).showToast(msg);
    }

    public void sendData(int what, Object obj, Handler handler) {
        // obtainMessage ties the message to this handler, so sendToTarget delivers it to that
        // handler's handleMessage on the handler's looper thread.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * 叠加新页面，按返回键回到上一页面
     */
    public void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // A null back-stack name still records the transaction, so pressing back removes the added
        // page and shows the one beneath it.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void wrapaLoginInfo(String result, String msg, String userid, String uid, String time, String gametoken, String sessid) {
        mActivity.wrapaLoginInfo(result, msg, userid, uid, time, gametoken, sessid);
    }

    /**
     * 登录后打开网页(模拟器提示、实名认证等)
     */
    public void turnToIntent(String url, String type) {
        Intent intent = new Intent(mActivity, YyUserinfoActivity.class);
        intent.putExtra("url", url);
        // The type extra tells YyUserinfoActivity which page it shows, e.g. "SIMULATORURL" or
        // "AUTHENTICATION".
        intent.putExtra("type", type);
        mActivity.startActivity(intent);
    }

    /**
     * 登录后打开活动公告图
     */
    public void turnToNoticePicIntent(String url) {
        // A null or empty url opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(mActivity, YyNoticePicActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("JumpType", "0");
        mActivity.startActivity(intent);
    }
}
