package com.calrero.messages.groupchat;

import android.os.Handler;
import android.os.Looper;

import com.calrero.VippieApplication;
import com.calrero.net.HeaderFormPoster;
import com.voipswitch.util.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the app server's group chat API, "/gc.ashx" (also used to send a text to a numeric
 * user id). Each request is a form post with the operation in "m", sent with the account's
 * authorization headers, on its own thread; the result goes to the listener on the main thread.
 * A reply of up to three characters is a status code ("200" = done); "create" answers
 * {"id": n} and "get" a group: {"id", "n" name, "c" creator user id, "d" creation date,
 * "m": [{"l" login, "u" user id, "n" name, "s" JOINED|LEFT|DELETED|INVITED}]}.
 */
public class ApiMessageSender {

    private static final String PATH = "/gc.ashx";

    private final MessageListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ApiMessageSender(MessageListener listener) {
        this.listener = listener;
    }

    /** Sends a text to the user with the given numeric id; sessionId names the sender. */
    public void send(long userId, String sessionId, String text) {
        request(new Request("send", "to", String.valueOf(userId), "u", sessionId, "t", text) {
            void onCode(String code) {
                listener.onMessageSent(code);
            }

            void onNoAnswer() {
                listener.onError("no answer");
            }

            void onErrorCode(int code) {
                listener.onErrorCode(code);
            }
        });
    }

    /** Creates a group of the given members owned by owner; the new id goes to onGroupCreated. */
    public void createGroup(String subject, String owner, List members) {
        request(new Request("create", "s", subject, "u", owner, "mb", membersToJson(members)) {
            void onData(String data) throws JSONException {
                listener.onGroupCreated(new JSONObject(data).getLong("id"));
            }
        });
    }

    public void joinGroup(long id, String user) {
        request(new Request("join", "id", String.valueOf(id), "u", user) {
            void onCode(String code) {
                listener.onJoinSucceeded(code);
            }
        });
    }

    public void leaveGroup(long id, String user) {
        request(new Request("leave", "id", String.valueOf(id), "u", user) {
            void onCode(String code) {
                listener.onLeaveSucceeded(code);
            }
        });
    }

    public void deleteGroup(long id, String user) {
        request(new Request("delete", "id", String.valueOf(id), "u", user) {
            void onCode(String code) {
                listener.onDeleteSucceeded(code);
            }
        });
    }

    public void changeSubject(long id, String subject, String user) {
        request(new Request("subject", "id", String.valueOf(id), "s", subject, "u", user) {
            void onCode(String code) {
                listener.onRefreshRequested(code);
            }
        });
    }

    /** Removes the members with the given logins (numbers) from the group. */
    public void removeMembers(long id, String user, List logins) {
        request(new Request("remove", "id", String.valueOf(id), "u", user, "ids", new JSONArray(logins).toString()) {
            void onCode(String code) {
                listener.onMemberRemoved(code);
            }
        });
    }

    /** Adds the given members to the group; members already in it stay. */
    public void syncMembers(long id, String user, List members) {
        request(new Request("add", "id", String.valueOf(id), "u", user, "mb", membersToJson(members)) {
            void onCode(String code) {
                listener.onMemberAdded(code);
            }
        });
    }

    /** Loads the group; it goes to onConversationUpdated. */
    public void refresh(final long id) {
        request(new Request("get", "id", String.valueOf(id)) {
            void onData(String data) throws JSONException {
                listener.onConversationUpdated(parseGroup(new JSONObject(data)));
            }
        });
    }

    static String membersToJson(List members) {
        JSONArray array = new JSONArray();
        for (Object o : members) {
            GroupMember member = (GroupMember) o;
            JSONObject json = new JSONObject();
            try {
                json.put("l", member.getLogin());
                json.put("u", member.getUserId());
                json.put("n", member.getName());
            } catch (JSONException e) {
                Logger.error("ApiMessageSender: " + e);
            }
            array.put(json);
        }
        return array.toString();
    }

    static GroupChat parseGroup(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray("m");
        List<GroupMember> members = new ArrayList<GroupMember>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject m = array.getJSONObject(i);
            GroupMember member = new GroupMember(m.optString("l"), m.optString("u"), m.optString("n"));
            member.setStatus(MemberStatus.valueOf(m.optString("s", MemberStatus.INVITED.name())));
            members.add(member);
        }
        return new GroupChat(json.getLong("id"), json.optString("n"), json.optString("c"), json.optString("d"), members);
    }

    private void request(final Request request) {
        new Thread("ApiMessageSender-" + request.params.get(0).getValue()) {
            @Override
            public void run() {
                final String reply = new HeaderFormPoster().post(request.params,
                        VippieApplication.getPreferenceStore().buildUrl(PATH));
                Logger.debug("ApiMessageSender: " + request.params.get(0).getValue() + " -> " + reply);
                handler.post(new Runnable() {
                    public void run() {
                        request.handle(reply != null ? reply.trim() : "");
                    }
                });
            }
        }.start();
    }

    /** One request: its form fields and what its answer is turned into. */
    private abstract class Request {

        final List<NameValuePair> params = new ArrayList<NameValuePair>();

        Request(String method, String... fields) {
            params.add(new BasicNameValuePair("m", method));
            for (int i = 0; i + 1 < fields.length; i += 2) {
                params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
            }
        }

        void handle(String reply) {
            if (reply.length() == 0) {
                onNoAnswer();
            } else if (reply.length() <= 3) {
                int code;
                try {
                    code = Integer.parseInt(reply);
                } catch (NumberFormatException e) {
                    onNoAnswer();
                    return;
                }
                if (code == 200) {
                    onCode(reply);
                } else {
                    onErrorCode(code);
                }
            } else {
                try {
                    onData(reply);
                } catch (JSONException e) {
                    Logger.error("ApiMessageSender: bad answer " + reply);
                    onNoAnswer();
                }
            }
        }

        void onCode(String code) {
        }

        void onData(String data) throws JSONException {
            onNoAnswer();
        }

        void onNoAnswer() {
            listener.onFailure("no answer");
        }

        void onErrorCode(int code) {
            listener.onHttpFailure(code);
        }
    }
}
