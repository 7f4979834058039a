package qtc.project.fighttonice_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

import qtc.project.fighttonice_store.dependency.AppProvider;

public class LoginTest extends AppTestBase {

    @Test
    public void retailerLogsInWithPhoneAndPassword() {
        launch();
        logIn(STORE_PHONE, PASSWORD);
        waitUntil("the login answer", () -> alertText().contains("Đăng nhập thành công!"));
        assertEquals("retailer", AppProvider.getPreferences().getUserLoginType());
        assertEquals("1", AppProvider.getPreferences().getUserModel().getId_store());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("529_notifycation_store_1"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("529_notifycation_store"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBottomMenuWallet).getVisibility());
        assertTrue(activity.findViewById(R.id.btnBottomMenuOrder).isSelected());
    }
}
