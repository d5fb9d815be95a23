/*
 * Drives the message and feedback calls of MsgerService against the cloud that CloudJobs runs. The
 * inherited base supplies account and a logged-on user. friendsMessages registers two accounts,
 * shares a newly bound device with the first of them, switches the session to that friend and
 * reads the friend's message list. Feedback goes through FeedbackNao: first the issue types, then
 * a form whose logs are uploaded, then a plain JSON note.
 */
package com.dalterex.app.core.modules.msger.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.msger.model.Feedback;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import app.api.CloudJobs;

/** Message list/delete and feedback (jobs.md 1.P) through MsgerService's MessageNao and FeedbackNao. */
@RunWith(RobolectricTestRunner.class)
public class MessageAndFeedbackJobsTest extends CloudJobs.Started {
    private MsgerService msger;

    @Before
    public void start() {
        msger = DalterexSDK.getModule(MsgerService.class);
    }

    /** A device is shared with a friend, whose message list the cloud then fills; the friend is left logged on. */
    private List<UserMessage> friendsMessages() throws Exception {
        User friend = CloudJobs.register(account, CloudJobs.newMail(), "secret2");
        CloudJobs.register(account, CloudJobs.newMail(), "secret1");
        Device dev = new Device();
        // nanoTime keeps the device id unique, so repeated runs do not meet an earlier binding.
        dev.devUuid = "MSG" + System.nanoTime();
        // The share is made by the session that is current at this point, before the login below
        // switches it.
        DalterexSDK.getModule(NetdevService.class).clouddevNao.shareUser(CloudJobs.bind(dev), friend.username);
        // 0 is the success result of login.
        assertEquals(0, account.userNao.login(friend, null));
        // The two zero arguments are passed unchanged in each test.
        return msger.messageNao.getList(0, 0);
    }

    @Test
    public void messageListShowsTheNoticeOfASharedDeviceUntilDeleted() throws Exception {
        List<UserMessage> messages = friendsMessages();
        assertEquals(1, messages.size());
        assertEquals("Device shared", messages.get(0).title);
        // Messages are deleted by their msgid, given as a list.
        msger.messageNao.delete(Collections.singletonList(messages.get(0).msgid));
        assertTrue(msger.messageNao.getList(0, 0).isEmpty());
    }

    @Test
    public void messageListWithoutASessionGivesNothing() throws Exception {
        account.userNao.logout(user);
        // Without a session the list is null rather than empty, which keeps "no session" apart
        // from "no messages".
        assertNull(msger.messageNao.getList(0, 0));
    }

    /** The form's types come from the cloud; the form (with its logs uploaded) and a content note are accepted. */
    @Test
    public void feedbackIsSentWithItsLogs() throws Exception {
        assertEquals("App", FeedbackNao.queryIssueTypeListFrom(msger.feedbackNao).get(0).name);
        Feedback feedback = new Feedback();
        feedback.type = 1;
        feedback.content = "Preview stutters";
        feedback.contact = "me@example.com";
        // A result of 0 means the form was accepted, and logPath is then set to a URL under the
        // cloud host's /files/ path.
        assertEquals(0, msger.feedbackNao.addFeedback(feedback, null));
        assertTrue(feedback.logPath, feedback.logPath.startsWith(CloudJobs.cloud().host + "/files/"));
        // A content note is a JSON object with a single content key.
        assertEquals(0, msger.feedbackNao.addContentFeedback(new JSONObject().put("content", "Nice app")));
    }
}
