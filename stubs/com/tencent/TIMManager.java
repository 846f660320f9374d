// Stand-in for the Tencent IM SDK: an in-process IM hub. Login and logout answer through their callbacks;
// a C2C message to the identifier logged in here reaches the registered message listeners, one to another
// identifier waits in that identifier's mailbox until it logs in here. Offline-push settings are held.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<TIMMessageListener>();
    private final Map<String, TIMConversation> conversations = new HashMap<String, TIMConversation>();
    private final Map<String, List<TIMMessage>> mailboxes = new HashMap<String, List<TIMMessage>>();
    private Context context;
    private TIMLogLevel logLevel;
    private volatile String identifier;
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMOfflinePushToken offlinePushToken;
    private TIMOfflinePushListener offlinePushListener;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK in a (new) app process: what an earlier process registered is gone. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        messageListeners.clear();
        identifier = null;
    }

    /**
     * Does nothing in this stub, while the SDK's own call turns off its automatic reporting.
     */
    public void disableAutoReport() {
    }

    public void disableCrashReport() {
    }

    /**
     * The level is only stored here; this stub writes no log at any level.
     */
    public void setLogLevel(TIMLogLevel level) {
        this.logLevel = level;
    }

    /**
     * Only checks that the identifier and userSig are non-empty and ignores sdkAppId, while the
     * SDK verifies the userSig with its server.
     */
    public void login(int sdkAppId, final TIMUser user, final String userSig, final TIMCallBack cb) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String id = user == null ? null : user.getIdentifier();
                if (id == null || id.isEmpty() || userSig == null || userSig.isEmpty()) {
                    cb.onError(1, "identifier or userSig is empty");
                    return;
                }
                identifier = id;
                cb.onSuccess();
                List<TIMMessage> waiting = mailboxes.remove(id);
                if (waiting != null) {
                    deliver(waiting);
                }
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                identifier = null;
                cb.onSuccess();
            }
        });
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The conversation of the identifier logged in now with the given peer. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(identifier, type, peer);
    }

    /**
     * Only stored and never read, so this stub sends no offline push, while the SDK hands these
     * settings to its server.
     */
    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }


    public void setOfflinePushToken(TIMOfflinePushToken token) {
        this.offlinePushToken = token;
    }

    public TIMOfflinePushToken getOfflinePushToken() {
        return offlinePushToken;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        this.offlinePushListener = listener;
    }


    private synchronized TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        String key = owner + "/" + type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Called by TIMConversation.sendMessage; runs on the main thread in call order. */
    void send(final TIMConversation from, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (identifier == null) {
                    cb.onError(2, "not logged in");
                    return;
                }
                msg.setSender(identifier);
                from.add(msg, false);
                if (from.getType() == TIMConversationType.C2C) {
                    if (from.getPeer().equals(identifier)) {
                        List<TIMMessage> one = new ArrayList<TIMMessage>();
                        one.add(msg);
                        deliver(one);
                    } else {
                        synchronized (TIMManager.this) {
                            List<TIMMessage> box = mailboxes.get(from.getPeer());
                            if (box == null) {
                                box = new ArrayList<TIMMessage>();
                                mailboxes.put(from.getPeer(), box);
                            }
                            box.add(msg);
                        }
                    }
                }
                cb.onSuccess(msg);
            }
        });
    }

    /** Hands messages for the identifier logged in now to its conversations and to every listener. */
    private void deliver(List<TIMMessage> msgs) {
        for (TIMMessage m : msgs) {
            conversation(identifier, TIMConversationType.C2C, m.getSender()).add(m, true);
        }
        for (TIMMessageListener listener : messageListeners) {
            listener.onNewMessages(new ArrayList<TIMMessage>(msgs));
        }
    }
}
