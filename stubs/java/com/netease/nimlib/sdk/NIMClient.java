// Stand-in for NetEase IM SDK's com.netease.nimlib.sdk.NIMClient (the real SDK is not served and needs
// NetEase's cloud): hands out one in-memory implementation per service interface.
package com.netease.nimlib.sdk;

import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    /**
     * Returns the one implementation of the given service interface (AuthService or MsgService).
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = sServices.get(clazz);
        if (service == null) {
            if (clazz == AuthService.class) {
                service = new LocalAuthService();
            } else if (clazz == MsgService.class) {
                service = new LocalMsgService();
            } else {
                // Any other service interface throws here; the real NIMClient also serves
                // TeamService and others.
                throw new IllegalArgumentException("no such IM service: " + clazz.getName());
            }
            sServices.put(clazz, service);
        }
        return (T) service;
    }

    /**
     * Accepts any non-empty account and token; there is no server to ask.
     */
    private static class LocalAuthService implements AuthService {
        /**
         * The code the SDK gives for a wrong account or token.
         */
        private static final int CODE_REFUSED = 302;

        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            boolean accepted = info != null
                    && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
            // Here setCallback calls back at once; the SDK calls back later, once the server
            // answers.
            return callback -> {
                if (callback == null) {
                    return;
                }
                if (accepted) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailed(CODE_REFUSED);
                }
            };
        }

        @Override
        public void logout() {
            // No connection is held, so there is nothing to close.
        }
    }

    /**
     * Keeps every sent message in its session, in sending order, for as long as the process lives.
     */
    private static class LocalMsgService implements MsgService {
        private final Map<String, List<IMMessage>> mSessions = new HashMap<>();

        @Override
        public synchronized void sendMessage(IMMessage message, boolean resend) {
            List<IMMessage> session = mSessions.get(message.getSessionId());
            if (session == null) {
                session = new ArrayList<>();
                mSessions.put(message.getSessionId(), session);
            }
            session.add(message);
        }

        @Override
        public synchronized List<IMMessage> queryMessages(String sessionId) {
            List<IMMessage> session = mSessions.get(sessionId);
            return session == null ? new ArrayList<>() : new ArrayList<>(session);
        }
    }
}
