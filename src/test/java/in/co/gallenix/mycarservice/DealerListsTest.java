/*
 * Seeds the backend with customers and records, then checks the dealer's list screens: enquiries
 * for the logged-in station, used-car buyers and used-car sellers. For each list it opens a row's
 * detail screen through the row's own listener and checks a field and the call intent. It then
 * removes the row and waits until the backend has dropped it too. The list type and station are
 * static settings that must be set before the screen opens.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.json.JSONObject;
import org.junit.Test;

public class DealerListsTest extends AppTest {
    @Test
    public void enquiriesOfTheStationWithCustomerDetails() throws Exception {
        server.users.add(new JSONObject().put("userid", "u-enq").put("name", "Vikas Rao").put("email", "vikas@mail.example")
                .put("mobile", "9812345678").put("address", "8 Camp Road"));
        // Three enquiries: two for station 4 with different types and one for station 3, so with
        // sUserID 4 and form type 1 only e1 is listed.
        for (String[] inquiry : new String[][]{{"e1", "4", "NewCar"}, {"e2", "4", "Insurance"}, {"e3", "3", "NewCar"}}) {
            server.inquiries.add(new JSONObject().put("inquiryid", inquiry[0]).put("UserId", "u-enq").put("ServiceStationId", inquiry[1])
                    .put("ServiceStationType", inquiry[2]).put("InquiryType", "CALL").put("InquiryDateTime", "10-12-2026 10:00:00"));
        }
        Constants.sUserID = "4";
        EnquiryListScreen.iFormType = 1;
        EnquiryListScreen screen = open(EnquiryListScreen.class);
        ListView list = list(screen);
        assertEquals(1, list.getAdapter().getCount());
        // The row shows the customer's name and email from the seeded user that the enquiry's
        // UserId names.
        assertEquals("Name : Vikas Rao", rowText(list, 0, R.id.tvName));
        assertEquals("Email : vikas@mail.example", rowText(list, 0, R.id.tvColor));

        tapRow(screen, 0, R.id.liMain);
        EnquiryDetailScreen detail = (EnquiryDetailScreen) follow(screen);
        assertEquals("Mobile : 9812345678", ((TextView) detail.findViewById(R.id.tvMobileNo)).getText().toString());
        tap(detail, "Call");
        assertEquals("tel:9812345678", shadowOf(detail).getNextStartedActivity().getDataString());

        // The row leaves the list right after the tap, while the backend delete is awaited below.
        tapRow(screen, 0, R.id.ivRemove);
        assertEquals(0, list.getAdapter().getCount());
        until(() -> server.inquiries.stream().noneMatch(row -> "e1".equals(row.optString("inquiryid"))));
    }

    @Test
    public void oldCarBuyersAndSellers() throws Exception {
        server.buyers.add(new JSONObject().put("Buycarid", "b-1").put("BuyerName", "Om Joshi").put("ContactNo", "9823456789").put("MakeCar", "Tata")
                .put("ModelCar", "Nexon").put("BudgetRange", "5 lakh").put("ManufacturingYear", "2018-2020").put("RTOCity", "Pune").put("EnquiryDate", "10-12-2026"));
        OldCarListScreen.iFormType = 1;
        OldCarListScreen buyers = open(OldCarListScreen.class);
        ListView list = list(buyers);
        // The list mirrors every buyer on the backend, and the seeded buyer, added last, is the
        // last row.
        int last = list.getAdapter().getCount() - 1;
        assertEquals(server.buyers.size(), list.getAdapter().getCount());
        assertEquals("Budget Range : 5 lakh", rowText(list, last, R.id.tvRunningKm));
        tapRow(buyers, last, R.id.liMain);
        OldCarBuyerDetailScreen buyer = (OldCarBuyerDetailScreen) follow(buyers);
        assertEquals("Name : Om Joshi", ((TextView) buyer.findViewById(R.id.tvName)).getText().toString());
        tap(buyer, "Call");
        assertEquals("tel:9823456789", shadowOf(buyer).getNextStartedActivity().getDataString());
        tapRow(buyers, last, R.id.ivRemove);
        // One row fewer: the count drops from last + 1 to last.
        assertEquals(last, list.getAdapter().getCount());
        until(() -> server.buyers.stream().noneMatch(row -> "b-1".equals(row.optString("Buycarid"))));

        server.sellers.add(new JSONObject().put("SellcarId", "s-1").put("CustomerName", "Lata Shah").put("ContactNo", "9834567890")
                .put("VehicleRegistrationNo", "GJ01AA1111").put("ManufacturingYear", "2016").put("ModelCar", "i20").put("Color", "Red")
                .put("RunningKM", "40000").put("RTOCity", "Ahmedabad").put("InsuranceType", "First Party").put("InsuranceDateExpire", "2027")
                .put("NoofOwner", "1").put("EnquiryDate", "10-12-2026").put("ImageName", "https://carsales.example/images/default.jpg"));
        // Form type 2 lists sellers; the screen opens after the seeding, so the new seller is in
        // its first answer.
        OldCarListScreen.iFormType = 2;
        OldCarListScreen sellers = open(OldCarListScreen.class);
        ListView sellerList = list(sellers);
        tapRow(sellers, sellerList.getAdapter().getCount() - 1, R.id.liMain);
        OldCarSellerDetailScreen seller = (OldCarSellerDetailScreen) follow(sellers);
        assertEquals("Vehicle Registration : GJ01AA1111", ((TextView) seller.findViewById(R.id.tvVehRegistration)).getText().toString());
        // The slider on the detail screen shows the image URL stored with the seller.
        assertEquals("https://carsales.example/images/default.jpg", ((SliderLayout) seller.findViewById(R.id.slider)).getCurrentSlider().getUrl());
        tap(seller, "Call");
        assertEquals("tel:9834567890", shadowOf(seller).getNextStartedActivity().getDataString());
        tapRow(sellers, sellerList.getAdapter().getCount() - 1, R.id.ivRemove);
        until(() -> server.sellers.stream().noneMatch(row -> "s-1".equals(row.optString("SellcarId"))));
    }
}
