package app.login;

import static org.junit.Assert.assertEquals;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.wgauth.AuthInfo;
import com.tencent.wglogin.wgauth.AuthListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Test
    public void loginWithoutActivityStartsNothingAndReportsNothing() {
        final int[] calls = new int[1];
        LoginHelper helper = LoginHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.setAuthListener(new AuthListener() {
            public void onAuthError(AuthType authType, ErrorCode2 errorCode2) { calls[0]++; }
            public void onAuthSuccess(AuthInfo authInfo) { calls[0]++; }
        });

        helper.login(AuthType.WX, null);
        helper.destroy();

        assertEquals(0, calls[0]);
    }
}
