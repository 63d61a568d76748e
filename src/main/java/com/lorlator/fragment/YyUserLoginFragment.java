/*
 * Runs the SDK's account login screen. On start it either fills in saved credentials (from
 * preferences, or from a stored user file) and shows an auto-login dialog, or registers a visitor
 * account when no usable record exists. A Handler on the main looper ties everything together:
 * login and getRegister callbacks post codes 4 (registered), 5 (logged in) and 20 (error), a
 * background thread posts FLAG_AUTO_LOGIN ticks that end in a login with whatever the fields hold,
 * and a TimerTask posts 14 to show the account dropdown. moreCountList, morePwdList and
 * moreUidList are parallel lists, so index i in each one describes the same account.
 */
package com.lorlator.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.adapter.UserAdapter;
import com.lorlator.common.YyApi;
import com.lorlator.config.AppConfig;
import com.lorlator.http.CallBackString;
import com.lorlator.http.JSONParse;
import com.lorlator.model.LoginMessage;
import com.lorlator.sdk.LorlaTor;
import com.lorlator.utils.SaveScreenshotUtils;
import com.lorlator.utils.ToastUtil;
import com.lorlator.utils.Utils;
import com.lorlator.view.AutiLoginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Listens for clicks on every interactive child view of the login layout.
 */
public class YyUserLoginFragment extends YyBaseFragment implements
        View.OnClickListener {
    private TextView mForgetpassword;
    private Button mBlogin;
    private LinearLayout mBphoneregister;
    private LinearLayout mBuserregister;
    private RelativeLayout mIuserlist;
    private RelativeLayout mPwddisplay;
    private LinearLayout mLinearUl;
    private EditText mNameEt, mPasswordEt;
    /**
     * Trimmed field text used for the latest login attempt; username is also shown in the welcome
     * toast after success.
     */
    private String username = "", pwd;

    /**
     * Created lazily by the first showAutoDialog call that shows it, then reused by later calls.
     */
    private AutiLoginDialog mAutodialog;
    private String path = "";
    /**
     * Screen rectangle of the account field, used to size the dropdown to the field width and to
     * place it just under the field.
     */
    private Rect mRectSrc;
    private PopupWindow popupWindow;
    private Timer timer;
    /**
     * Keeps the auto-login ticker thread looping; in this class it is only ever changed to false,
     * either by the dialog's cancel button or by the handler once the countdown ends.
     */
    private boolean flag = true;
    /**
     * Counts FLAG_AUTO_LOGIN ticks starting from 1. Ticks arrive at about 0, 0.9 and 1.8 s, and on
     * the third tick the value is 3 (greater than 2), so the login fires about 1.8 s after the
     * dialog appears.
     */
    private int autoLoginTicks = 1;
    /**
     * Message codes for the countdown tick and the final login; they do not clash with the
     * handler's other codes 4, 5, 14 and 20.
     */
    private final int FLAG_AUTO_LOGIN = 51;
    private final int FLAG_AUTO_LOGIN_HTTP = 52;
    /**
     * Account names for the dropdown, kept index-aligned with morePwdList and moreUidList, which
     * are always filled or cleared together.
     */
    List<String> moreCountList = new ArrayList<String>();
    List<String> morePwdList = new ArrayList<String>();
    List<String> moreUidList = new ArrayList<>();
    /**
     * Rows from mPreference.getAccounts(), read through the keys "account", "password" and "uid".
     */
    List<HashMap<String, String>> contentList = new ArrayList<>();
    /**
     * Set when a visitor account is registered because there is no local record or no permission;
     * case 4 then sets the password field to TYPE_NULL.
     */
    private boolean isVisitor = false;
    /**
     * Tracks the password visibility toggle; it starts false, so the first tap reveals the
     * password.
     */
    private boolean isShowPwd = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is resolved by name at runtime through AppConfig.resourceId, the same way as
        // every id and style in this class.
        View view = inflater.inflate(AppConfig.resourceId(mActivity, "yysdklogin_main", "layout"), container, false);
        // A clickable root consumes touches on empty areas, so they do not fall through to views
        // beneath this fragment in the shared container.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // intView calls getView(), which is already available by the time onActivityCreated runs.
        intView();
    }

    /**
     * Binds the views and chooses the startup path, in this order: an account in preferences, then
     * a complete first entry from the user file (only with permission), and otherwise registration
     * of a visitor with empty fields and type "1".
     */
    private void intView() {
        mNameEt = (EditText) getView().findViewById(AppConfig.resourceId(mActivity, "sy_edit_user", "id"));
        mPasswordEt = (EditText) getView().findViewById(AppConfig.resourceId(mActivity, "sy_edit_pwd", "id"));
        mForgetpassword = (TextView) getView().findViewById(AppConfig.resourceId(mActivity, "sy_forgetpassword", "id"));
        mForgetpassword.setOnClickListener(this);
        mBlogin = (Button) getView().findViewById(AppConfig.resourceId(mActivity, "sy_login", "id"));
        mBlogin.setOnClickListener(this);
        mBphoneregister = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "sy_phonerregister", "id"));
        mBphoneregister.setOnClickListener(this);
        mBuserregister = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "sy_userregister", "id"));
        mBuserregister.setOnClickListener(this);
        mIuserlist = (RelativeLayout) getView().findViewById(AppConfig.resourceId(mActivity, "sy_userlist", "id"));
        mIuserlist.setOnClickListener(this);
        mPwddisplay = (RelativeLayout) getView().findViewById(AppConfig.resourceId(mActivity, "sy_pwddisplay", "id"));
        mPwddisplay.setOnClickListener(this);
        mLinearUl = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "linear", "id"));
        // Used only to delay showing the account dropdown after a tap.
        timer = new Timer();
        //如果本地存在登录信息直接弹出登录对话框
        if (mPreference.hasAccount()) {
            // Reads slot "_1" of the stored accounts; the password comes through getSecret rather
            // than getPref.
            String account = mPreference
                    .getPref("yyaccount_file_name", "yyaccount_1");
            String pwd = mPreference
                    .getSecret("yypassword_1");
            String uid = mPreference
                    .getPref("yyaccount_file_name", "yyuid_1");
            mNameEt.setText(account);
            mPasswordEt.setText(pwd);
            // Records the account triple in AppConfig before the auto-login dialog starts its
            // countdown.
            AppConfig.saveMap(account, pwd, uid);
            showAutoDialog();
        } else {//本地文件存储的登录记录
            if (mUserinfo.isFile(mActivity)) {
                if (Utils.hasPermission(mActivity)) {
                    // Fills the three lists from the file and also writes each valid entry back
                    // into preferences.
                    insertDataFromFile();
                    // The three lists are filled together, so they are the same length; these
                    // nested checks either all pass or all fail.
                    if (moreCountList != null && moreCountList.size() > 0) {
                        if (morePwdList != null && morePwdList.size() > 0) {
                            if (moreUidList != null && moreUidList.size() > 0) {
                                // Index 0 is the first complete "user" entry in the file.
                                String thisName = moreCountList.get(0);
                                String thisPwd = morePwdList.get(0);
                                String uid = moreUidList.get(0);
                                mNameEt.setText(thisName);
                                mPasswordEt.setText(thisPwd);
                                AppConfig.saveMap(thisName, thisPwd, uid);
                                showAutoDialog();
                            } else {
                                getRegister("", "", "", "1");
                            }
                        } else {
                            getRegister("", "", "", "1");
                        }
                    } else {
                        getRegister("", "", "", "1");
                    }
                } else {
                    // isVisitor is set only here and at the no-file branch. When the file exists
                    // but holds no complete entry, registration runs with isVisitor still false.
                    isVisitor = true;
                    getRegister("", "", "", "1");
                }
            } else {//没有本地记录，注册游客
                isVisitor = true;
                getRegister("", "", "", "1");
            }
        }
    }

    /**
     * 登录
     *
     * @param username 账号
     * @param pwd      密码
     */
    private void login(final String username, final String pwd) {
        // Does nothing when hasExist() is false.
        if (!hasExist()) return;
        // Results are never applied to the UI directly; every outcome is posted to handler as code
        // 5 or 20.
        LorlaTor.get().startLogon(mActivity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(mActivity), username, pwd, "",
                new CallBackString() {
                    @Override
                    public void onResponse(String result) {
                        // A null result is treated as a network failure, and it is also reported
                        // to wrapaLoginInfo as "fail" with empty fields.
                        if (result != null) {
                            LoginMessage loginMessage;
                            try {
                                loginMessage = (LoginMessage) JSONParse
                                        .parseRegister(result);
                                // 登陆成功
                                if (loginMessage.getResult()) {
                                    // On success, the session token, uid, time and all
                                    // server-supplied page URLs are copied into static AppConfig
                                    // fields for other screens to read.
                                    AppConfig.gametoken = loginMessage.getGametoken();
                                    AppConfig.time = loginMessage.getTime();
                                    AppConfig.uid = loginMessage.getUid();
                                    AppConfig.userName = username;
                                    AppConfig.USERURL = loginMessage.getUserurl();
                                    AppConfig.ORDERURL = loginMessage.getOrderurl();
                                    AppConfig.LIBAOURL = loginMessage.getLibaourl();
                                    AppConfig.SERVICEURL = loginMessage.getServiceurl();
                                    AppConfig.TUIJIANURL = loginMessage.getTuijianurl();
                                    AppConfig.SHAREURL = loginMessage.getShareurl();
                                    AppConfig.ANNOUNCEMENTURL = loginMessage.getAnnouncementurl();
                                    AppConfig.VISUALS = loginMessage.getVisuals();
                                    AppConfig.AUTHENTICATION = loginMessage.getAuthentication();
                                    AppConfig.BIRTHDAY = loginMessage.getBirthday();
                                    AppConfig.ACTIVITYURL = loginMessage.getActivityurl();
                                    AppConfig.CASHNEW = loginMessage.getCashnew();
                                    //存储账号、密码和uid
                                    mPreference
                                            .saveAccount(username, pwd, loginMessage.getUid());
                                    // The account is stored both in preferences and in the
                                    // AppConfig map before any navigation happens.
                                    AppConfig.saveMap(username, pwd, loginMessage.getUid());
                                    // Sends AppConfig.Sessid as it stands; this method does not
                                    // set it.
                                    wrapaLoginInfo("success", loginMessage.getMsg(), username, loginMessage.getUid(), loginMessage.getTime(), loginMessage.getGametoken(), AppConfig.Sessid);
                                    // Checked again because this runs later, in the callback, when
                                    // the fragment may no longer pass hasExist().
                                    if (hasExist()) {
                                        Utils.savePreferencegameuser(mActivity, loginMessage);
                                        if (Utils.hasPermission(mActivity)) {
                                            // Writes the user to the file only with permission;
                                            // that file is what intView and inipopWindow read when
                                            // preferences are empty.
                                            YyApi.saveUserToSd(mActivity);//保存账号到本地文件
                                        }
                                    }
                                    // Case 5 needs the whole LoginMessage so it can choose where
                                    // to navigate.
                                    sendData(5,
                                            loginMessage, handler);
                                } else {
                                    sendData(20, loginMessage.getMsg(), handler);
                                }

                            } catch (JSONException e) {//解析失败
                                e.printStackTrace();
                                // A response that cannot be parsed is reported as a generic
                                // failure through code 20.
                                sendData(20, "登录失败，请稍后重试!", handler);
                            }
                        } else {
                            wrapaLoginInfo("fail", "", "", "", "", "", "");
                            sendData(20,
                                    "网络连接失败，请检查您的网络连接!",
                                    handler);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The numeric failure code is appended to the message the user sees.
                        sendData(20,
                                "网络连接失败，请检查您的网络连接!" + code
                                , handler);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (!hasExist()) return;
        int id = v.getId();
        // Ids are looked up by name for each comparison because they are not compile-time
        // constants here, which is why this is an if-chain and not a switch.
        if (id == AppConfig.resourceId(mActivity, "sy_login", "id"))  // 登录按钮
        {
            // Text is trimmed before the check, so input of only spaces counts as empty.
            username = mNameEt.getText().toString().trim();
            pwd = mPasswordEt.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                showMsg("账号不能为空！");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                showMsg("密码不为空！");
                return;
            }
            login(username, pwd);
        } else if (id == AppConfig.resourceId(mActivity, "sy_userregister", "id")) // 跳转到用户注册界面
        {
            YyUserRegisterFragment userRegisterFragment = new YyUserRegisterFragment();
            // Both registration screens are added into the "sycontent" container of the host
            // activity.
            addFragmentToActivity(getFragmentManager(), userRegisterFragment, AppConfig.resourceId(mActivity, "sycontent", "id"));

        } else if (id == AppConfig.resourceId(mActivity, "sy_phonerregister", "id")) // 跳转到手机号注册界面
        {
            YyPhoneLoginFragment phoneLoginFragment = new YyPhoneLoginFragment();
            addFragmentToActivity(getFragmentManager(), phoneLoginFragment, AppConfig.resourceId(mActivity, "sycontent", "id"));
        } else if (id == AppConfig.resourceId(mActivity, "sy_forgetpassword", "id")) // 跳转到忘记密码界面
        {
            Intent intent = new Intent();
            // Opens the forgot-password page in YyUserinfoActivity, passing AppConfig.FPWD as its
            // "url" extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("url", AppConfig.FPWD);
            intent.setClass(mActivity, YyUserinfoActivity.class);
            startActivity(intent);
        } else if (id == AppConfig.resourceId(mActivity, "sy_userlist", "id")) // popwindow
        {
            // Both data sources lead to the same steps: build the popup now, then show it 5 ms
            // later through the timer, which posts code 14 back to the main thread.
            if (mPreference.hasAccount()) {//装入数据
                inipopWindow();
                timer.schedule(new myPopupWindow(), 5);
            } else {//本地偏好设置中没有数据
                if (mUserinfo.isFile(mActivity)) {
                    inipopWindow();
                    timer.schedule(new myPopupWindow(), 5);
                } else {//都没有

                    showMsg("亲,快点登陆吧!");
                }
            }
        } else if (id == AppConfig.resourceId(mActivity, "sy_pwddisplay", "id")) {
            // 每次点击在显示与隐藏密码之间切换
            if (isShowPwd) {
                // Hiding needs TYPE_CLASS_TEXT combined with the password variation; showing
                // switches to the visible-password variation.
                mPasswordEt
                        .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                isShowPwd = false;
            } else {
                mPasswordEt
                        .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                isShowPwd = true;
            }
        }

    }

    /**
     * Reads keys "user0" to "user(n-1)", where n is the map size. Each value must split on ':'
     * into exactly three parts: "abc:123:9" gives account abc, password 123, uid 9. Values like
     * "abc:123", or a password that contains ':', are skipped, and so is any part that literally
     * equals "empty".
     */
    private void insertDataFromFile() {
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();
        String countString;
        String pwdString;
        String uidString;
        Map<String, String> map = mUserinfo.userMap();
        // Keys are generated from the map size, so with only {user0, user2} present the loop reads
        // user0 and user1 and never reaches user2.
        for (int i = 0; i < map.size(); i++) {
            String entry = map.get("user" + i);
            countString = entry != null
                    && entry.split(":").length == 3 ? entry.split(":")[0]
                    : "empty";
            pwdString = entry != null
                    && entry.split(":").length == 3 ? entry.split(":")[1]
                    : "empty";
            uidString = entry != null
                    && entry.split(":").length == 3 ? entry.split(":")[2]
                    : "empty";
            if (!uidString.equals("empty")
                    && !countString.equals("empty")
                    && !pwdString.equals("empty")) {
                moreCountList.add(countString);
                morePwdList.add(pwdString);
                moreUidList.add(uidString);
            }
        }
        /**倒序写回偏好设置**/
        for (int i = map.size() - 1; i >= 0; i--) {
            // This second pass walks from the highest index down and saves every valid entry into
            // preferences, so user0 is the last one saved.
            String entry = map.get("user" + i);
            countString = entry != null
                    && entry.split(":").length == 3 ? entry.split(":")[0]
                    : "empty";
            pwdString = entry != null
                    && entry.split(":").length == 3 ? entry.split(":")[1]
                    : "empty";
            uidString = entry != null
                    && entry.split(":").length == 3 ? entry.split(":")[2]
                    : "empty";
            if (!countString.equals("empty")
                    && !pwdString.equals("empty")
                    && !uidString.equals("empty")) {
                mPreference.saveAccount(countString, pwdString, uidString);
            }
        }
    }

    /**
     * Returns false only when getAccounts() gives null, leaving the lists empty; an empty list
     * returns true with empty lists. A row without a key adds null at that index.
     */
    public boolean insertDataFromSerference() {
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();
        contentList = mPreference.getAccounts();
        if (contentList == null)
            return false;
        for (int i = 0; i < contentList.size(); i++) {
            moreCountList.add(contentList.get(i).get("account"));
            morePwdList.add(contentList.get(i).get("password"));
            moreUidList.add(contentList.get(i).get("uid"));
        }
        return true;
    }

    /**
     * 账号列表的功能
     */
    private void inipopWindow() {
        // 计算输入框的位置从而设置popupwindow的位置
        mRectSrc = new Rect();
        // Records where the account field sits on screen; setWidth below makes the popup as wide
        // as this rectangle.
        mNameEt.getGlobalVisibleRect(mRectSrc);
        View view = LayoutInflater.from(mActivity).inflate(
                AppConfig.resourceId(mActivity, "yysdkpopwindow", "layout"), null);
        // 设置触摸监听，点击时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {

            // Any touch that reaches the popup's root closes the popup; returning false leaves the
            // event unconsumed.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (hasExist()) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                return false;
            }
        });
        // 初始化数据
        if (mPreference.hasAccount()) {
            // Preferences are preferred over the file. Without permission and without a preference
            // account, the lists keep whatever they held before.
            insertDataFromSerference();
        } else {
            if (Utils.hasPermission(mActivity)) {
                insertDataFromFile();
            }
        }

        ListView listView = (ListView) view
                .findViewById((AppConfig.resourceId(mActivity, "poplist", "id")));
        // The adapter shows moreCountList, so removing rows through it must keep the pwd and uid
        // lists aligned for the click handler below.
        UserAdapter adapter = new UserAdapter(mActivity, moreCountList,
                mNameEt, popupWindow, mPreference, mUserinfo);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The same position indexes all three parallel lists; the uid goes straight into
                // AppConfig.uid without a login.
                mNameEt.setText(moreCountList.get(position));
                mPasswordEt.setText(morePwdList.get(position));
                AppConfig.uid = moreUidList.get(position);
                if (hasExist()) {
                    popupWindow.dismiss();
                }
            }
        });
        // 创建一个PopupWindow
        // 参数1：contentView 指定弹出的popup window的内容
        // 参数2：指定宽度
        // 参数3：指定高度
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 设置popup window可获取焦点
        popupWindow.setFocusable(true);
        // The popup is built with WRAP_CONTENT size, then its width is fixed to the field width on
        // the next line.
        popupWindow.setAnimationStyle(AppConfig.resourceId(mActivity, "lorlator_popwindow_anim_style", "style"));
        popupWindow.setWidth(mRectSrc.width());
    }

    /**
     * 注册
     *
     * @param userName 账号
     * @param pwd      密码
     * @param type     注册类型，游客注册时为"1"
     */
    public void getRegister(final String userName, final String pwd, final String uid, final String type) {
        // Type "1" with empty fields, as intView passes, registers a visitor. Success goes to
        // handler code 4, which fills the fields and moves toward auto-login.
        if (!hasExist()) return;
        LorlaTor.get()
                .startRegister(mActivity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(mActivity), userName, pwd, uid, type,
                new CallBackString() {
                    @Override
                    public void onResponse(String result) {
                        // Unlike login, a null result here sends no wrapaLoginInfo report and
                        // posts only the error message.
                        if (result != null) {
                            LoginMessage loginMessage;
                            try {
                                loginMessage = (LoginMessage) JSONParse
                                        .parseRegister(result);
                                if (loginMessage.getResult()) {//成功
                                    sendData(4, loginMessage, handler);
                                } else {//错误原因
                                    sendData(20, loginMessage.getMsg(), handler);
                                }

                            } catch (JSONException e) {//解析失败
                                e.printStackTrace();
                                sendData(20, "注册失败，请稍后重试!", handler);
                            }
                        } else {
                            sendData(20,
                                    "网络连接失败，请检查您的网络连接!",
                                    handler);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        sendData(20,
                                "网络连接失败，请检查您的网络连接!" + code, handler);
                    }
                });
    }

    /**
     * Runs on the Timer's thread, so it only posts code 14 and leaves all view work to the
     * main-looper handler.
     */
    private class myPopupWindow extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 14;
            handler.sendMessage(message);
        }
    }

    /**
     * When AppConfig.ISACCOUNT is true, it shows a dialog that cannot be dismissed with Back and
     * starts a thread that posts FLAG_AUTO_LOGIN every 900 ms while flag is true; the dialog's
     * cancel button clears flag, so the login never fires. When ISACCOUNT is false, it only sets
     * it to true, so the next call shows the dialog.
     */
    public void showAutoDialog() {
        if (!hasExist()) return;
        if (AppConfig.ISACCOUNT) {
            if (mAutodialog == null) {
                mAutodialog = new AutiLoginDialog(
                        mActivity,
                        AppConfig.resourceId(mActivity, "lorlator_MyDialog", "style"),
                        new AutiLoginDialog.CancelListener() {

                            @Override
                            public void onClick(View view) {
                                flag = false;
                                // Cancelling stops only the countdown; the fields keep their
                                // prefilled values for a manual login.
                                mAutodialog.dismiss();
                            }
                        });
            }
            mAutodialog.setCancelable(false);
            mAutodialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The first tick is sent before any sleep, so counting starts as soon as the
                    // dialog is shown.
                    while (flag) {
                        handler.sendEmptyMessage(FLAG_AUTO_LOGIN);
                        try {
                            Thread.sleep(900);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            AppConfig.ISACCOUNT = true;
        }

    }

    /**
     * Bound to the main looper, so the network callbacks, the ticker thread and the timer thread
     * can all post here and their UI work runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fills the fields from the new visitor account before the optional screen
                // capture, which is saved to the gallery only with permission; showAutoDialog then
                // leads to an automatic login with these values.
                case 4://注册游客
                    GameReportHelper.onEventRegister("visitor", true);
                    if (hasExist()) {
                        LoginMessage loginMessage = (LoginMessage) msg.obj;
                        mNameEt.setText(loginMessage.getUname());
                        mPasswordEt.setText(loginMessage.getPwd());
                        if (Utils.hasPermission(mActivity)) {
                            if (isVisitor) {//游客账号不显示密码
                                mPasswordEt.setInputType(
                                        InputType.TYPE_NULL);
                            }
                            Bitmap bitmap = SaveScreenshotUtils.captureScreen(mActivity);// 截屏
                            if (bitmap != null) {
                                // 保存到相册
                                SaveScreenshotUtils.saveImageToGallery(mActivity, bitmap, 0);
                            }
                        }
                        showAutoDialog();
                    }
                    break;
                case 5://登录成功
                    // The "user" register event is reported only when AppConfig.is_install equals
                    // "1".
                    if (TextUtils.equals(AppConfig.is_install, "1")) {
                        GameReportHelper.onEventRegister("user", true);
                    }
                    if (hasExist()) {
                        if (mAutodialog != null) {
                            mAutodialog.dismiss();
                        }
                        // The first non-empty value among simulatorurl, valid and authentication
                        // decides the next screen; if all are empty, the activity-URL notice is
                        // shown. After that the welcome toast appears and the host activity
                        // finishes.
                        LoginMessage thisLoginMessage = (LoginMessage) msg.obj;
                        if (!TextUtils.isEmpty(thisLoginMessage.getSimulatorurl())) {
                            turnToIntent(thisLoginMessage.getSimulatorurl(), "SIMULATORURL");
                        } else if (!TextUtils.isEmpty(thisLoginMessage.getValid())) {
                            turnToIntent(thisLoginMessage.getValid(), "");
                        } else if (!TextUtils.isEmpty(thisLoginMessage.getAuthentication())) {
                            turnToIntent(thisLoginMessage.getAuthentication(), "AUTHENTICATION");
                        } else {
                            turnToNoticePicIntent(thisLoginMessage.getActivityurl());
                        }
                        // username is the value from the last button click or auto-login, not
                        // necessarily the name in the response.
                        new ToastUtil(mActivity).showToastWithImg("  " + username + ", 欢迎进入游戏", getResources().getDrawable(AppConfig.resourceId(mActivity, "lorlator_usertip", "drawable")));
                        if (mActivity != null) {
                            mActivity.finish();
                        }
                    }
                    break;
                case 20://登录与注册失败接收错误信息
                    if (hasExist()) {
                        if (mAutodialog != null) {
                            mAutodialog.dismiss();
                        }
                        // Both login and registration failures end here, and any open auto-login
                        // dialog is closed first.
                        showMsg((String) msg.obj);
                    }
                    break;
                case 14:
                    if (hasExist()) {
                        // The rectangle is measured again in case the field moved. x = centerX -
                        // width/2 is the left edge and y = centerY + height/2 is the bottom edge:
                        // for left 100, right 500, top 200, bottom 280, that gives x 100 and y
                        // 280, so the list opens directly under the field.
                        mNameEt.getGlobalVisibleRect(mRectSrc);
                        int x = mRectSrc.centerX() - mRectSrc.width() / 2;
                        int y = mRectSrc.centerY() + mRectSrc.height() / 2;
                        popupWindow.showAtLocation(mLinearUl, Gravity.NO_GRAVITY, x, y);
                    }
                    break;
                case FLAG_AUTO_LOGIN:
                    // Once the count passes 2, it asks for the login and clears flag so the ticker
                    // thread exits on its next check.
                    if (autoLoginTicks > 2) {
                        handler.sendEmptyMessage(FLAG_AUTO_LOGIN_HTTP);
                        flag = false;
                    }
                    autoLoginTicks++;
                    break;
                case FLAG_AUTO_LOGIN_HTTP:
                    // The fields are read when the countdown ends, so any edits made while the
                    // dialog is showing are used.
                    username = mNameEt.getText().toString().trim();
                    pwd = mPasswordEt.getText().toString().trim();
                    login(username, pwd);
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog and popup if they are showing, then cancels the timer so no pending
        // code 14 task runs after destruction.
        if (mAutodialog != null && mAutodialog.isShowing()) {
            mAutodialog.dismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
