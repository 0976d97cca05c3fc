/*
 * Runs the doctor SOAP client against a local server.Server started for each test. Login with the
 * correct and a wrong password, token and client-credential faults, and a server whose minimum
 * client version is raised are each mapped to a result, null or a typed exception. Each test
 * starts the server, clears the saved session token and stops the server afterwards, so tests do
 * not share a session. Passwords are sent as Md5Util hashes.
 */
package com.cysaria.ksoap.client.health.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.cysaria.health.common.utils.Md5Util;
import com.cysaria.ksoap.client.health.entity.ApiResult;
import com.cysaria.ksoap.client.health.exception.LoginException;
import com.cysaria.ksoap.client.health.exception.TokenException;
import com.cysaria.ksoap.client.health.exception.VersionException;
import com.cysaria.ksoap.client.health.session.SoapHeaderConfig;
import com.cysaria.ksoap.client.health.util.SessionHeaders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.namespace.QName;

import server.Server;

/** The doctor SOAP client against the backend stand-in: login, and how faults reach the caller. */
public class DoctorClientTest {
    /**
     * The WSDL path is added to whichever base URL the server ends up on.
     */
    private static final String PATH = "/health/services/soap/health/doctor?wsdl";
    private Server server;

    @Before
    public void startServer() throws Exception {
        // The server is started with 0 as its port, and baseUrl gives the address to connect to.
        server = Server.start(0);
        // Clearing the token first means the session headers from an earlier test are never sent.
        SessionHeaders.saveToken(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginReturnsTheSeedDoctor() {
        ApiResult result = DoctorServiceFactory.createService(server.baseUrl() + PATH)
                .authenticate("13800000001", Md5Util.md5("123456"));
        assertEquals("10001", result.getId());
        // A successful login yields the doctor's id and a non-empty token.
        assertEquals(false, result.getToken().isEmpty());
    }

    @Test
    public void wrongPasswordGivesNoAccount() {
        // A wrong password gives null rather than an exception.
        assertNull(DoctorServiceFactory.createService(server.baseUrl() + PATH)
                .authenticate("13800000001", Md5Util.md5("654321")));
    }

    @Test
    public void faultsBecomeExceptionsOrNull() {
        DoctorService service = DoctorServiceFactory.createService(server.baseUrl() + PATH);
        ApiResult login = service.authenticate("13800000001", Md5Util.md5("123456"));
        // The forged token is paired with the real signature, so only the token is wrong and the
        // server's token check must fail.
        SessionHeaders.saveToken("forged", login.getSignature());
        try {
            service.getDoctorStatus("10001");
            fail("a wrong token must raise TokenException");
        } catch (TokenException expected) {
        }

        // These header credentials differ from the ones DoctorServiceFactory uses, by password at
        // least.
        SoapHeaderConfig stranger = new SoapHeaderConfig();
        stranger.setUserName("health");
        stranger.setNamespace("http://ws.service.example/");
        stranger.setPassword("not-the-password");
        DoctorService strangerService = new HealthServiceClient(server.baseUrl() + PATH,
                new QName("http://ws.service.example", "HealthDoctorWebService"), stranger);
        try {
            strangerService.getDoctorStatus("10001");
            fail("a wrong client user must raise LoginException");
        } catch (LoginException expected) {
        }
        // authenticate maps no user fault: that one ends as null
        assertNull(strangerService.authenticate("13800000001", Md5Util.md5("123456")));
    }

    @Test(expected = VersionException.class)
    public void serverAboveClientVersionRaisesVersionException() throws Exception {
        // The running server is stopped so a new one can be started from a changed seed.
        server.stop();
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        File raised = File.createTempFile("seed", ".json");
        // The seed's minimum version is raised from 10 to 11. replace only takes effect if the
        // file holds that exact text, spacing included; otherwise no exception is raised and the
        // test fails.
        Files.write(raised.toPath(), seed.replace("\"soapMinVersion\": 10", "\"soapMinVersion\": 11")
                .getBytes(StandardCharsets.UTF_8));
        // The property points Server.start at the changed seed.
        System.setProperty("cysaria.seed", raised.getPath());
        try {
            server = Server.start(0);
        } finally {
            // It is cleared in finally, so later tests start from the default seed even if this
            // start fails.
            System.clearProperty("cysaria.seed");
        }
        // The expected VersionException must come from this login call.
        DoctorServiceFactory.createService(server.baseUrl() + PATH)
                .authenticate("13800000001", Md5Util.md5("123456"));
    }
}
