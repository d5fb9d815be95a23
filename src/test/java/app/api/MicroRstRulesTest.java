/*
 * Fixes how MicroRst turns an HTTP status and a body into a result: fromJson for plain payloads,
 * parseList and parseObject for typed ones, with resultCode and resultPayload as the readers
 * beneath them. The cases pin down that an HTTP error such as 401 or a list of the wrong shape
 * gives the default code 7340032, and that a non-zero server code is kept while its data is
 * dropped.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.netdev.model.DevShare;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** How every cloud reply becomes a result code and data: the rules each Nao call rests on. */
@RunWith(RobolectricTestRunner.class)
public class MicroRstRulesTest {

    @Test
    public void serverCodeIsPassedOnAndDataDroppedOnFailure() {
        // Status 200 with code 3: the server's code survives as errorCode, and data comes back
        // null even though the body has it.
        MicroRst<?> rst = MicroRst.fromJson(200, "{\"code\":3,\"msg\":\"wrong user name or password\",\"data\":{\"a\":1}}");
        assertFalse(rst.isSuccess());
        assertEquals(3, rst.errorCode);
        assertNull(rst.data);
    }

    @Test
    public void httpErrorGivesTheDefaultCodeWhateverTheBodySays() {
        // A call without a session is answered 401 with its own code; the app only sees 7340032.
        assertEquals(7340032, MicroRst.fromJson(401, "{\"code\":401,\"msg\":\"not logged in\"}").errorCode);
        // Even a body claiming code 0 with a valid list loses to the 401 status.
        assertEquals(7340032, MicroRst.parseList(401, "{\"code\":0,\"data\":[]}", DevShare.class).errorCode);
    }

    @Test
    public void payloadIsTakenFromResultThenErrorInfoThenData() throws Exception {
        // A data string that holds JSON is parsed into a JSONObject, here giving x = 2.
        JSONObject data = (JSONObject) MicroRst.fromJson(200, "{\"code\":0,\"data\":\"{\\\"x\\\":2}\"}").data;
        assertEquals(2, data.getInt("x"));
        assertEquals("r", MicroRst.resultPayload(new JSONObject("{\"result\":\"r\",\"data\":\"d\"}")));
        assertEquals(5, MicroRst.resultCode(new JSONObject("{\"error_code\":5}")));
        // A null code counts as missing and yields the default.
        assertEquals(7340032, MicroRst.resultCode(new JSONObject("{\"code\":null}")));
    }

    @Test
    public void listIsReadFromAnArrayOrFromTheDataFieldOfAnObject() {
        MicroRst<List<DevShare>> plain = MicroRst.parseList(200, "{\"code\":0,\"data\":[{\"uuid\":\"u1\",\"username\":\"bob\"}]}", DevShare.class);
        assertEquals("bob", plain.data.get(0).username);
        MicroRst<List<DevShare>> paged = MicroRst.parseList(200, "{\"code\":0,\"data\":{\"data\":[{\"uuid\":\"u2\"}]}}", DevShare.class);
        assertEquals("u2", paged.data.get(0).uuid);
    }

    @Test
    public void listOfTheWrongShapeTurnsSuccessIntoTheDefaultCode() {
        // An object with no data array cannot become a list, so code 0 turns into the default;
        // parseObject on a body without data still succeeds.
        MicroRst<?> rst = MicroRst.parseList(200, "{\"code\":0,\"data\":{\"total\":0}}", DevShare.class);
        assertEquals(7340032, rst.errorCode);
        assertTrue(MicroRst.parseObject(200, "{\"code\":0}", DevShare.class).isSuccess());
    }
}
