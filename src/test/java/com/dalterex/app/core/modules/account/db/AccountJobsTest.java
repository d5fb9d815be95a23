/*
 * Runs the account flows through AccountService's userNao against the cloud service that CloudJobs
 * starts before each test and stops after it. The flows are registration with a mailed code,
 * logout followed by password login, a profile change that survives a fresh login, and deleting an
 * account. CloudJobs helpers supply new mail addresses, the code held for a mail, and a ready
 * registered user.
 */
package com.dalterex.app.core.modules.account.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.CloudJobs;

/** Account jobs (jobs.md 1.N) through AccountService's UserNao against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private AccountService account;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh AccountService from startApp; stopApp in stop ends it, so no
        // login carries over into the next test.
        account = CloudJobs.startApp();
    }

    @After
    public void stop() {
        CloudJobs.stopApp();
    }

    /** A wrong code registers nobody; the mailed one registers and logs the new user on. */
    @Test
    public void registerWithMailedCodeLogsTheNewUserOn() throws Exception {
        String mail = CloudJobs.newMail();
        // getVcode must be called first so that a code is held for this mail. "12345" is not that
        // code, and for it the test expects 65539 and no logon.
        assertNotNull(account.userNao.getVcode(mail));
        User user = new User();
        user.username = mail;
        user.password = "secret1";
        assertEquals(65539, account.userNao.registerUser(user, "12345"));
        assertFalse(account.isLogon());
        assertEquals(0, account.userNao.registerUser(user, CloudJobs.heldCode(mail)));
        assertTrue(account.isLogon());
        assertEquals(mail, account.user.username);
        assertTrue(account.user.userid > 0);
        // After registering, the cookie is JSESSIONID set to the session id held by the logged-on
        // user.
        assertEquals("JSESSIONID=" + account.user.sessionId, account.userNao.getCookie());
    }

    /** Logout ends the session; a wrong password is refused and the right one logs on again. */
    @Test
    public void logoutThenLoginWithPassword() throws Exception {
        User user = CloudJobs.register(account, CloudJobs.newMail(), "secret1");
        assertTrue(account.userNao.logout(user));
        assertFalse(account.isLogon());
        // Logout marks the user as manually logged out and clears the cookie, so getCookie returns
        // null.
        assertTrue(user.isManualLogout);
        assertNull(account.userNao.getCookie());
        user.password = "wrong";
        // A wrong password returns 3 and leaves the service logged out; a deleted account gets the
        // same result below.
        assertEquals(3, account.userNao.login(user, null));
        assertFalse(account.isLogon());
        user.password = "secret1";
        assertEquals(0, account.userNao.login(user, null));
        assertTrue(account.isLogon());
    }

    @Test
    public void profileUpdateIsKeptByTheServer() throws Exception {
        User user = CloudJobs.register(account, CloudJobs.newMail(), "secret1");
        user.nickname = "Night Rider";
        assertTrue(account.userNao.updateUserinfo(user));
        account.userNao.logout(user);
        // A new User holding only name and password shows that the nickname comes back from the
        // server on login, not from the earlier local object.
        User again = new User();
        again.username = user.username;
        again.password = "secret1";
        assertEquals(0, account.userNao.login(again, null));
        assertEquals("Night Rider", account.user.nickname);
    }

    @Test
    public void deleteAccountRemovesItFromTheServer() throws Exception {
        User user = CloudJobs.register(account, CloudJobs.newMail(), "secret1");
        assertTrue(account.userNao.delete(user));
        // Deleting the account also clears the service's current user.
        assertNull(account.user);
        User again = new User();
        again.username = user.username;
        again.password = "secret1";
        assertEquals(3, account.userNao.login(again, null));
    }
}
