package in.co.gallenix.mycarservice;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void screensStart() throws Exception {
        Class<?>[] all = {LoginScreen.class, HomeScreen.class, RegistrationScreen.class, ContactUs.class, ServiceScreen.class, ServiceCentreDetailScreen.class,
            BreakDownScreen.class, EmergencyScreen.class, InsuranceScreen.class, BuyNewCarScreen.class, ProviderListScreen.class, ProviderDetailScreen.class,
            SellOldCarScreen.class, BuyOldCarScreen.class, FeedbackScreen.class, ChangePasswordScreen.class, ReminderScreen.class, EnquiryListScreen.class,
            EnquiryDetailScreen.class, OldCarListScreen.class, OldCarBuyerDetailScreen.class};
        Constants.iUSER_TYPE = 1;
        OldCarBuyerDetailScreen.saData = new String[14];
        for (Class<?> c : all) {
            System.out.println("START " + c.getSimpleName());
            Robolectric.buildActivity((Class<Activity>) c).setup();
        }
        Constants.iUSER_TYPE = 2;
        Robolectric.buildActivity(HomeScreen.class).setup();
        OldCarSellerDetailScreen.saData = new String[14];
        OldCarSellerDetailScreen.saData[13] = "http://x.example/a.jpg";
        Robolectric.buildActivity(OldCarSellerDetailScreen.class).setup();
    }
}
