/*
 * Uploads queued publish tasks to the server one by one and acts on each result. An intent either
 * appends a PublishApiBean and starts the chain when idle, or carries a state extra that persists
 * or reloads the queue. sendApi takes the head, compresses its file values, masks open screens and
 * subscribes to the ApiService call that getObservable picks by api tag. A success removes the
 * head, starts the next send, and drives toasts, custom IM messages, group-send paging and screen
 * refreshes. A failure goes through handleError, which stores the head as an error task and moves
 * on.
 */
package com.soltenia.android.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.ui.ActivityPublishHeadImg;
import com.soltenia.android.ui.ChattingActivity;
import com.soltenia.android.ui.HotParticipationActivity;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;
import com.soltenia.android.ui.primary.PrimarySchoolManageHomeActivity;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;
import com.soltenia.android.util.FileUtils;
import com.soltenia.android.web.WebTitleActivity;
import com.soltenia.android.web.WebTitleForShareActivity;
import com.tencent.TIMCustomElem;
import com.norbefen.im.tools.Entry;
import com.norbefen.im.tools.Information;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.nutz.json.Json;
import org.nutz.lang.Strings;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs queued publish requests one at a time. The queue lives in the static taskArray, so it
 * outlives any single service instance. tag_currean is TAG_RESUME while a send chain is running
 * and TAG_STOP when idle or paused. Intents arrive on the service's worker thread and results on
 * the main thread, so both change the queue and the state under the class lock.
 */
public class UploadApiIntentService extends IntentService {
    /**
     * Intent extra key for the Serializable PublishApiBean to append to the queue.
     */
    public static final String TAG_EXTRA_PO = "EXTRA_PO";
    /**
     * Intent extra key for a control value; when it is non-empty, onHandleIntent handles only the
     * control value and ignores any TAG_EXTRA_PO in the same intent.
     */
    public static final String TAG_EXTRA_STATE = "EXTRA_STATE";

    public static final String TAG_STOP = "2";
    public static final String TAG_RESUME = "1";
    /**
     * Public and static, so the state is shared by all instances and readable by other classes; it
     * starts as TAG_STOP, so the first appended task starts a chain.
     */
    public static String tag_currean = TAG_STOP;

    /**
     * Created in onCreate rather than here, so it stays null until the first instance is created;
     * index 0 is the task that sendApi sends.
     */
    private static List<PublishApiBean> taskArray;

    /**
     * Taken from App in onCreate; getObservable builds every request from it.
     */
    private ApiService mApiService;

    public UploadApiIntentService() {
        // The name labels the IntentService worker thread, on which intents are handled one after
        // another.
        super("UploadApiIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Non-empty values other than TAG_RESUME and TAG_STOP fail both checks below and do
        // nothing.
        String tag = intent.getStringExtra(TAG_EXTRA_STATE);

        synchronized (UploadApiIntentService.class) {
            if (!TextUtils.isEmpty(tag)) {
                // A TAG_RESUME extra persists the queue and pauses the chain, while a TAG_STOP
                // extra reloads the persisted queue and restarts it.
                if (TextUtils.equals(TAG_RESUME, tag)) {
                    saveTaskList();
                } else if (TextUtils.equals(TAG_STOP, tag)) {
                    getTaskList();
                }
            } else {
                PublishApiBean mPublishApiBean = (PublishApiBean) intent
                        .getSerializableExtra(TAG_EXTRA_PO);
                // An intent without a bean still reaches the idle check below: while paused with
                // tasks still queued it restarts the chain, and with an empty queue sendApi sets
                // TAG_STOP straight back.
                if (mPublishApiBean != null) {
                    taskArray.add(mPublishApiBean);
                }
                // While a chain runs, the new task only waits in the queue; the success and error
                // paths call sendApi again and reach it in turn.
                if(Strings.equals(TAG_STOP,tag_currean)){
                    tag_currean = TAG_RESUME;
                    // The idle check, the state change and the send happen under one lock hold, so
                    // the worker thread and the main-thread callbacks cannot both start a chain
                    // here.
                    sendApi();
                }
            }
        }
    }

    /**
     * Replaces the in-memory queue with the persisted tasks. The state is set to TAG_RESUME first,
     * or sendApi would skip the work. An exception is printed and swallowed, and the state returns
     * to TAG_STOP.
     */
    private void getTaskList() {
        try {
            tag_currean = TAG_RESUME ;
            if(taskArray !=null){
                taskArray.clear();
            }
            // Persisted tasks are appended in the order getPublishTask returns them, and that
            // order becomes the send order.
            taskArray.addAll(PublishApiBean.getPublishTask());
            sendApi();
        } catch (Exception e) {
            tag_currean = TAG_STOP;
            e.printStackTrace();
        }
    }

    private void saveTaskList() {
        try {
            // Setting TAG_STOP first lets a request already in flight finish: its result removes
            // it, and the following sendApi call sends nothing, so the chain halts with the rest
            // still queued.
            tag_currean = TAG_STOP ;
            // The queue is not cleared here, so the tasks stay in memory until getTaskList
            // replaces them. An exception ends the loop, and tasks after the failing one are not
            // saved.
            for (int i = 0; i < taskArray.size(); i++) {
                taskArray.get(i).savePublishTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the head of the queue. The head is removed in the result callbacks, so at most
     * one request is in flight. An empty queue sets TAG_STOP, so the next appended task starts a
     * new chain. When the state is not TAG_RESUME, nothing is sent and the state is left
     * unchanged. Every caller holds the class lock.
     */
    private void sendApi() {
        // A null queue is handled like an empty one and also sets TAG_STOP.
        if (taskArray != null && taskArray.size() > 0) {
            if (TextUtils.equals(TAG_RESUME, tag_currean)) {
                final PublishApiBean mPublishApiBean = taskArray.get(0);
                // Example: tag 4 maps to 发布, which contains that word, so an open DIALOG_ACTION
                // broadcast goes out. Tag 9 maps to 头像上传, and tags 17, 19 and 20 map to an empty
                // string, so no dialog is opened for them.
                String modelName = getModelName(mPublishApiBean.getApi_tag());
                if (!TextUtils.isEmpty(modelName)) {
                    if (modelName.contains("发布")) {
                        Intent mItent = new Intent();
                        mItent.setAction("DIALOG_ACTION");
                        mItent.putExtra("type", "open");
                        // The open broadcast is sent before the files are compressed, so the
                        // dialog covers the compression as well as the request.
                        sendBroadcast(mItent);
                    }
                }

                // Each non-empty value from map2ValueList is compressed with the fixed arguments
                // 500 and 384000 and saved under the name getFileIndexStr gives for it, all before
                // getObservable builds the request.
                List<String> valueList = mPublishApiBean.map2ValueList();

                for (int i = 0; i < valueList.size(); i++) {
                    String oldUrlStr = valueList.get(i);
                    if (!TextUtils.isEmpty(oldUrlStr)) {
                        FileUtils.saveFile(
                                FileUtils.compressImageLarge(oldUrlStr, 500, 384000),
                                mPublishApiBean.getFileIndexStr(oldUrlStr));
                    }
                }

                // Masks go on every open chatting or web screen in the activity stack while the
                // request runs; the success path later calls their refresh methods.
                for (int i = 0; i < App.getActivitiesStack().size(); i++) {
                    Activity mActivity = App.getActivitiesStack().get(i);
                    if (mActivity instanceof ChattingActivity) {
                        ((ChattingActivity) mActivity).showMask();
                    } else if (mActivity instanceof WebTitleActivity) {
                        ((WebTitleActivity) mActivity).showMask();
                    } else if (mActivity instanceof WebTitleForShareActivity) {
                        ((WebTitleForShareActivity) mActivity).showMask();
                    }
                }

                // The order of these two calls does not matter: subscribeOn moves the subscription
                // and network call to an IO thread, and observeOn moves onNext and onError to the
                // main thread.
                getObservable(mPublishApiBean)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber2(null) {
                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);
                                // A null or non-Root result takes neither branch below; only the
                                // close broadcast at the end is sent.
                                if (o != null && o instanceof Root) {
                                    Root mRoot = (Root) o;
                                    // State 0 counts as success; any other state goes to the
                                    // failure branch.
                                    if (mRoot.getState() == 0) {
                                        // The next send starts before the toasts, pushes and
                                        // refreshes below run. Those use the captured
                                        // mPublishApiBean, so removing it from the queue does not
                                        // affect them.
                                        synchronized (UploadApiIntentService.class) {
                                            // 移除
                                            removeOKTask();
                                            // 发布返回成功之后只需要处理list的时候需要处理 并继续发布下一条
                                            sendApi();
                                        }
                                        // The label is looked up again here. Tags without a label,
                                        // such as 17, 19 and 20, skip the toast, and any other
                                        // label is shown with 成功 appended.
                                        String modelName = getModelName(mPublishApiBean
                                                .getApi_tag());
                                        if (!TextUtils.isEmpty(modelName)
                                                || !TextUtils.isEmpty(modelName)) {
                                            if (Strings.equals("QQ_SIG",
                                                    modelName)) {
                                                String classId = UserInfoHelper
                                                        .getUserInfoHelper()
                                                        .getLoginBean()
                                                        .getClassCode();
                                                String getUserName = UserInfoHelper
                                                        .getUserInfoHelper()
                                                        .getLoginBean()
                                                        .getUserName();
                                                Entry mEntry = new Entry();
                                                mEntry.entryDo(classId + "_"
                                                                + getUserName,
                                                        mRoot.getMessage(), null);
                                            } else {
                                                mPublishApiBean
                                                        .Toast(modelName + "成功");
                                            }
                                        }
                                        // 作业、校园头条、语音、成绩单发布后向返回的用户推送自定义消息
                                        if (mPublishApiBean.getApi_tag() == 5
                                                || mPublishApiBean.getApi_tag() == 3
                                                || mPublishApiBean.getApi_tag() == 4
                                                || mPublishApiBean.getApi_tag() == 15
                                                || mPublishApiBean.getApi_tag() == 19) {
                                            // getT is read as a list of string maps. Each map is
                                            // turned into JSON and sent as a custom IM message to
                                            // the user in its userName entry, with the same JSON
                                            // as data, description and extension. Example: a map
                                            // whose userName is u1 yields one message to u1 that
                                            // carries the JSON of the whole map.
                                            ArrayList<Object> mArray = (ArrayList<Object>) ((Root<Object>) o)
                                                    .getT();
                                            // A null or empty list sends no messages, and a null
                                            // list also skips both paging checks below.
                                            if (mArray != null && mArray.size() > 0) {
                                                for (int i = 0; i < mArray
                                                        .size(); i++) {
                                                    HashMap<String, String> map = (HashMap<String, String>) mArray
                                                            .get(i);
                                                    String pushStr = Json
                                                            .toJson(map);
                                                    String peerStr = map
                                                            .get("userName");
                                                    TIMCustomElem elem = new TIMCustomElem();
                                                    elem.setData(pushStr
                                                            .getBytes()); // 自定义内容
                                                    elem.setDesc(pushStr); // 描述信息
                                                    elem.setExt(pushStr
                                                            .getBytes()); // 扩展信息
                                                    Information mInformation = new Information();
                                                    mInformation
                                                            .sendCustomMessage(
                                                                    peerStr,
                                                                    elem);
                                                }
                                            }

                                            // Exactly 50 entries, from the group send or from a
                                            // later page, is read as a full page, so a tag-19
                                            // task for the next page is queued through
                                            // startService and runs after the intents already
                                            // waiting. The first full page queues p=1, c=50 and
                                            // raises voicePageIndex to 2. Any other size resets
                                            // the index to 1.
                                            if ((mPublishApiBean.getApi_tag() == 4
                                                    || mPublishApiBean.getApi_tag() == 19)
                                                    && mArray != null
                                                    && mArray.size() == 50) {
                                                // The result's message is reused as the groupId
                                                // parameter of the follow-up request.
                                                String message = ((Root<Object>) o)
                                                        .getMessage();
                                                // This local hides the captured task only inside
                                                // this block; the tag checks in the else-if below
                                                // still read the original task.
                                                PublishApiBean mPublishApiBean = new PublishApiBean();
                                                mPublishApiBean.addPostPar(
                                                        "p",
                                                        ""
                                                                + voicePageIndex);
                                                mPublishApiBean.addPostPar(
                                                        "c", "50");
                                                mPublishApiBean.addPostPar("groupId",
                                                        message);
                                                mPublishApiBean
                                                        .setApi_tag(19);
                                                Intent startServiceIntent = new Intent(
                                                        App.getContext(),
                                                        UploadApiIntentService.class);
                                                startServiceIntent
                                                        .putExtra(
                                                                UploadApiIntentService.TAG_EXTRA_PO,
                                                                mPublishApiBean);
                                                startService(startServiceIntent);
                                                // voicePageIndex is static, so the count carries
                                                // across service instances. Example: after a tag-4
                                                // publish, pages of 50, 50 and 12 queue requests for
                                                // p=1 and then p=2, and the short page resets the
                                                // index to 1.
                                                ++voicePageIndex;

                                            }else if ((mPublishApiBean.getApi_tag() == 4
                                                    || mPublishApiBean.getApi_tag() == 19)
                                                    && mArray != null
                                                    && mArray.size() != 50) {
                                                voicePageIndex = 1;

                                            }
                                        }

                                        // Every open screen of a handled type in the activity
                                        // stack is refreshed; an ActivityPublishHeadImg instead
                                        // saves its temporary login and is finished.
                                        for (int i = 0; i < App
                                                .getActivitiesStack().size(); i++) {
                                            Activity mActivity = App
                                                    .getActivitiesStack().get(
                                                            i);
                                            if (mActivity instanceof PrimarySchoolManageHomeActivity) {
                                                ((PrimarySchoolManageHomeActivity) mActivity).refreshModel();
                                            } else if (mActivity instanceof PrimaryHomeActivity) {
                                                ((PrimaryHomeActivity) mActivity).refreshModel();
                                            } else if (mActivity instanceof PrimaryTeacherHomeActivity) {
                                                ((PrimaryTeacherHomeActivity) mActivity).refreshModel();
                                                // getExtral is read as a class code; a non-empty
                                                // value also switches the teacher home screen to
                                                // that class.
                                                String classCode = ((Root<String>) o).getExtral();
                                                if(!TextUtils.isEmpty(classCode) && mActivity instanceof PrimaryTeacherHomeActivity){
                                                    ((PrimaryTeacherHomeActivity) mActivity).changeClass(classCode);
                                                }
                                            } else if (mActivity instanceof ChattingActivity) {
                                                ((ChattingActivity) mActivity).reFresh();
                                            } else if (mActivity instanceof ActivityPublishHeadImg) {
                                                ((ActivityPublishHeadImg) mActivity).saveTempLogin();
                                                mActivity.finish();
                                            } else if (mActivity instanceof WebTitleForShareActivity) {
                                                ((WebTitleForShareActivity) mActivity).refresh();
                                            } else if (mActivity instanceof WebTitleActivity) {
                                                ((WebTitleActivity) mActivity).reFresh();
                                            } else if (mActivity instanceof HotParticipationActivity) {
                                                ((HotParticipationActivity) mActivity).refresh();
                                            }
                                        }
                                    } else {
                                        // A failure toast shows the label, 失败 and the server
                                        // message; tags without a label show nothing.
                                        String modelName = getModelName(mPublishApiBean
                                                .getApi_tag());
                                        if (!TextUtils.isEmpty(modelName)) {
                                            if (!Strings.equals(
                                                    "QQ_SIG", modelName)) {
                                                mPublishApiBean.Toast(modelName
                                                        + "失败"
                                                        + "-"
                                                        + mRoot.getMessage());
                                            }
                                        }
                                        // handleError takes the class lock itself, so this call
                                        // needs no lock of its own.
                                        handleError();
                                    }
                                }
                                // The close broadcast is sent after every result, including the
                                // null and non-Root case, whether or not an open broadcast was
                                // sent for this tag.
                                Intent mItent = new Intent();
                                mItent.setAction("DIALOG_ACTION");
                                mItent.putExtra("type", "close");
                                sendBroadcast(mItent);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                Intent mItent = new Intent();
                                mItent.setAction("DIALOG_ACTION");
                                mItent.putExtra("type", "close");
                                sendBroadcast(mItent);
                                String modelName = getModelName(mPublishApiBean
                                        .getApi_tag());
                                if (!TextUtils.isEmpty(modelName)) {
                                    if (!Strings.equals("QQ_SIG",
                                            modelName)) {
                                        mPublishApiBean.Toast(modelName
                                                + "失败");
                                    }
                                }
                                handleError();
                            }
                        });

            }
        } else {
            tag_currean = TAG_STOP;
        }
    }

    /**
     * Needs a non-empty queue because get(0) reads the head, and handles that head as the task
     * that failed. The task is saved with the error label before it is removed, and a failing save
     * is printed while the task is still removed, so one bad task does not stall the queue.
     */
    private void handleError() {
        synchronized (UploadApiIntentService.class) {
            // 获取第一个
            PublishApiBean mPublishApiBean = taskArray.get(0);
            try {
                mPublishApiBean.savePublishTask("error");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            taskArray.remove(0);
            sendApi();
        }
    }

    /**
     * Picks the ApiService call by api tag. Tags 1 to 13 and 20 send the bean's multipart body
     * under the part name file, while 15, 17, 18 and 19 pass named parameters read from getParMap
     * and cast to String.
     */
    private Observable<Root<Object>> getObservable(PublishApiBean mPublishApiBean) {
        Observable<Root<Object>> observable = null;
        switch (mPublishApiBean.getApi_tag()) {
            case 1:
                // 宝宝饮食发布
                observable = mApiService.publishBabyDiet(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;
            case 2:
                // 家长会发布
                observable = mApiService.publishParentsMetting(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;
            case 3:
                // 校园头条发布
                observable = mApiService.publishSchoolNews(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;
            case 4:
                // 语音声音
                observable = mApiService.publishVoice(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;
            case 5:
                // 作业发布
                observable = mApiService.publishHomeWork(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;
            case 6:
                // 亲子作业
                observable = mApiService.publishQZWork(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;
            case 7:
                // 微信公共号
                observable = mApiService.publishWXGH(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;
            case 8:
                // 图片语音发布
                observable = mApiService.publishChatting(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;
            case 9:
                // 头像
                observable = mApiService.publishHead(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;
            case 10:
                // 登陆发布
                observable = mApiService.tempLogin(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;
            case 11:
                // 回复
                observable = mApiService.ReReply(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;
            case 12:
                // 问答回复
                observable = mApiService.ReReplyQi(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;
            case 13:
                // 二维吗
                observable = mApiService.upLoadImgQR(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;

            case 15:
                observable = mApiService.addChengjiMessage(
                        (String) mPublishApiBean.getParMap().get(
                                "schoolId"),
                        (String) mPublishApiBean.getParMap().get(
                                "selName"),
                        (String) mPublishApiBean.getParMap()
                                .get("type"),
                        (String) mPublishApiBean.getParMap().get(
                                "chengjititle"),
                        (String) mPublishApiBean.getParMap().get(
                                "contentchengji"),
                        (String) mPublishApiBean.getParMap().get(
                                "kemu"),
                        (String) mPublishApiBean.getParMap().get(
                                "sname"),
                        (String) mPublishApiBean.getParMap().get(
                                "selIdchengji"),
                        (String) mPublishApiBean.getParMap().get(
                                "selNamechengji"),
                        (String) mPublishApiBean.getParMap().get(
                                "selchengji"));
                break;
            case 19:
                // Tag 19 is the follow-up task created in onNext; groupId, the page size c and the
                // page number p come from the parameters added there.
                observable = mApiService
                        .getGroupSendMessage(
                                (String) mPublishApiBean.getParMap()
                                        .get("groupId"),
                                (String) mPublishApiBean.getParMap()
                                        .get("c"),
                                (String) mPublishApiBean.getParMap()
                                        .get("p"));
                break;

            case 18:
                observable = mApiService.addhotTabAndroid((String) mPublishApiBean.getParMap().get("code"), (String) mPublishApiBean.getParMap().get("sname"), (String) mPublishApiBean.getParMap().get("protId"), (String) mPublishApiBean.getParMap().get("Tempcode"), (String) mPublishApiBean.getParMap().get("content"), (String) mPublishApiBean.getParMap().get("Tempsname"));
                break;
            case 17:
                observable = mApiService.setPushCid((String) mPublishApiBean.getParMap().get("sname"),
                        (String) mPublishApiBean.getParMap().get("code"), (String) mPublishApiBean.getParMap().get("cid"),
                        (String) mPublishApiBean.getParMap().get("vendor"), (String) mPublishApiBean.getParMap().get("regid"));
                break;
            case 20:
                observable = mApiService.addUserImgToIos(mPublishApiBean
                        .getMultipartTypedOutput("file"));
                break;

            default:
                break;
        }
        return observable;
    }

    /**
     * Returns the label used in toasts and tested for 发布 in sendApi. Tags with no case, including
     * 14, 16, 17, 19 and 20, return an empty string, which suppresses both the toast and the open
     * dialog.
     */
    private String getModelName(int model_tag) {
        String string = "";
        switch (model_tag) {
            case 1:
                // 宝宝饮食发布
                string = "宝宝食谱发布";
                break;
            case 2:
                // 家长会发布
                string = "家长会发布";
                break;
            case 3:
                // 校园头条发布
                string = "校园头条发布";
                break;
            case 4:
                // 语音声音
                string = "发布";
                break;
            case 5:
                // 作业发布
                string = "家庭作业发布";
                break;
            case 6:
                // 亲子作业
                string = "亲子作业发布";
                break;
            case 7:
                // 微信公共号
                string = "发布";
                break;
            case 8:
                // 图片语音发布
                string = "发布";
                break;
            case 9:
                // 头像
                string = "头像上传";
                break;
            case 10:
                // 登陆发布
                string = "登陆";
                break;
            case 11:
                // 回复
                string = "发布";
                break;
            case 12:
                // 问答回复
                string = "发布";
                break;
            case 13:
                string = "发布";
                // 二维吗
                break;

            case 15:
                // 添加成绩
                string = "成绩单发布";
                break;
            case 18:
                string = "评论";
                break;
            default:
                break;
        }
        return string;
    }

    /**
     * 移除已经执行的任务 一般都是第一个
     */
    private void removeOKTask() {
        // Runs while onNext holds the class lock. Removing index 0 relies on the head being the
        // task sendApi sent, and the sendApi call that follows then sees the next task.
        taskArray.remove(0);
    }

    /**
     * Static page number for tag-19 follow-ups, shared by all service instances and changed only
     * in onNext.
     */
    private static int voicePageIndex = 1;// 个人说说把语音

    @Override
    public void onCreate() {
        super.onCreate();
        // The queue is created once per process and kept when the service is destroyed and
        // recreated, so tasks appended earlier are still there.
        if(taskArray == null)
            taskArray = new ArrayList<>();
        if (mApiService == null) {
            // Each instance takes its own reference from App; IntentService runs onCreate before
            // any intent reaches onHandleIntent, so getObservable can rely on it.
            mApiService = App.getmApiService();
        }
    }
}
