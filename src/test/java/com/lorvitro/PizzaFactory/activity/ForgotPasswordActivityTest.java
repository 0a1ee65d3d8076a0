/*
 * Tests password recovery from the sign-in screen reached through the launcher. requestCode types
 * an e-mail and asks for a code; reset enters a code, puts the same new password in both fields
 * and submits. The success test creates the user directly on the test server, reads the code from
 * the server's mail stub, and then opens a session with the new password. The failure test is
 * judged by dialog titles alone.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.http.HttpStatus;

import stubs.server.Mail;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    /** Opens "password forgotten" from the launcher's sign-in screen and asks for a code for the e-mail. */
    private static Activity requestCode(String email) {
        Activity signIn = AppDriver.next(AppDriver.launch());
        AppDriver.click(signIn, R.id.passwordForgotten);
        Activity forgot = AppDriver.next(signIn);
        AppDriver.type(forgot, R.id.email_input, email);
        AppDriver.click(forgot, R.id.send_code);
        return forgot;
    }

    /**
     * The same password goes in both fields, so only the code decides whether the change succeeds.
     */
    private static void reset(Activity forgot, String code, String password) {
        AppDriver.type(forgot, R.id.code_input, code);
        AppDriver.type(forgot, R.id.password_input, password);
        AppDriver.type(forgot, R.id.confirmPassword, password);
        AppDriver.click(forgot, R.id.change_password_button);
    }

    /** The code e-mailed to the user sets a new password, which then signs in, and the screen closes. */
    @Test
    public void theEmailedCodeSetsANewPassword() {
        // nanoTime makes the address unique, so a user left by another test on the same server
        // cannot clash.
        String email = "forgot" + System.nanoTime() + "@mail.example";
        // Called before createUser, so the test server is obtained before the gateway sends to it.
        TestServer.get();
        new WebGateway_().createUser(new UserInfo().setEmail(email).setPassword("old1"), 2);
        Activity forgot = requestCode(email);
        AppDriver.dialog("Recovery Code Requested");
        // The code is taken from the mail the server recorded for this address.
        reset(forgot, Mail.recoveryCode(TestServer.get(), email), "new1");
        TestServer.waitFor(forgot::isFinishing);
        // Success is proved by a session created with the new password returning HTTP 200.
        assertTrue(new WebGateway_().createSession(2, AppConfigurations.getMainApplicationId(), email, "new1", false).getStatusCode() == HttpStatus.OK);
    }

    /** An unknown e-mail (404) and a wrong code (401) are each told. */
    @Test
    public void anUnknownEmailAndAWrongCodeAreTold() {
        Activity forgot = requestCode("nobody@mail.example");
        AppDriver.dialog("Unrecognized Email");
        reset(forgot, "000000", "new1");
        AppDriver.dialog("Invalid Credentials");
    }
}
