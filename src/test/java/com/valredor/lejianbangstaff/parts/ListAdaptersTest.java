/*
 * Checks how the list adapters bind model fields into rows. Each test fills models in memory,
 * calls getView with either a null or a recycled convertView, and reads texts, visibilities and
 * drawables back by id. Rows that depend on the signed-in staff are set up by first inserting an
 * SCStaffModel through the SDK database helper. The defaultAvatarAfter helper plants a red
 * placeholder in a row's avatar and then rebinds the row, so a row that falls back to the default
 * avatar can be told apart from one that kept an earlier picture.
 */
package com.valredor.lejianbangstaff.parts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.adapter.MyUserInfoListViewAdapter;
import com.valredor.lejianbangstaff.activity.adapter.PurchaseServiceListViewAdapter;
import com.valredor.lejianbangstaff.activity.adapter.ReservationServiceAdapter;
import com.valredor.lejianbangstaff.activity.adapter.ServiceStaffAdapter;
import com.valredor.lejianbangstaff.activity.adapter.UserListViewAdapter;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCPurchseServiceModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCStaffServiceModel;
import com.valredor.sdk.model.SCUserInfoListModel;
import com.valredor.sdk.model.SCUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One shared parent for every getView call; rows are only inflated against it, never laid out.
     */
    private final FrameLayout parent = new FrameLayout(context);

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void userRowShowsNameGenderCaresAndDefaultAvatar() {
        SCUserModel user = new SCUserModel();
        user.setPhone("13800000000");
        user.setGender("2");
        user.setCares("2型糖尿病");
        user.setAvatar("");
        // The second user is a bare model with every field unset, to check binding without an
        // avatar value.
        UserListViewAdapter adapter = new UserListViewAdapter(context, Arrays.asList(user, new SCUserModel()));
        View row = adapter.getView(0, null, parent);
        // The info line joins phone and gender with a comma, and gender "2" is shown as 女.
        assertEquals("13800000000,女", text(row, R.id.myuser_info));
        assertEquals("2型糖尿病", text(row, R.id.ill_desc));
        // no avatar address: the default avatar stays
        assertNotNull(((ImageView) row.findViewById(R.id.myuser_avatar)).getDrawable());
        // nor with no avatar at all
        assertNotNull(((ImageView) adapter.getView(1, null, parent).findViewById(R.id.myuser_avatar)).getDrawable());
    }

    @Test
    public void attentionIconAndServicePersonFollowTheSignedInStaff() {
        SCStaffModel staff = new SCStaffModel();
        staff.setPersonID("s1");
        // Stores staff "s1" in the local database so that the adapter treats s1 as the signed-in
        // staff member.
        SCDBHelper.getmInstance(context).getmDaoSession().getSCStaffModelDao().insert(staff);
        SCUserInfoListModel mine = new SCUserInfoListModel();
        mine.setName("张三");
        mine.setServicePersonId("s1");
        mine.setAttentionType("1");
        SCUserInfoListModel other = new SCUserInfoListModel();
        other.setServicePersonId("s2");
        other.setAttentionType("1");
        MyUserInfoListViewAdapter adapter = new MyUserInfoListViewAdapter(Arrays.asList(mine, other), context);

        // The row served by s1 gets the attention icon and hides its service-person line. With no
        // phone set, the phone shows 无.
        View row = adapter.getView(0, null, parent);
        assertNotNull(row.findViewById(R.id.myuser_info_img_type_icon).getBackground());
        assertEquals(View.GONE, row.findViewById(R.id.myuser_info_tv_serviceperson_relativelayout).getVisibility());
        assertEquals("无", text(row, R.id.myuser_info_tv_phone));

        // The row served by someone else has no icon background, shows 暂无 as its service person
        // and 未设置 in place of the missing name.
        row = adapter.getView(1, null, parent);
        assertNull(row.findViewById(R.id.myuser_info_img_type_icon).getBackground());
        assertEquals(View.VISIBLE, row.findViewById(R.id.myuser_info_tv_serviceperson_relativelayout).getVisibility());
        assertEquals("暂无", text(row, R.id.myuser_info_tv_serviceperson));
        assertEquals("未设置", text(row, R.id.myuser_info_tv_name));
    }

    /** Sets a picture in the row as a loaded avatar would, and tells whether the default avatar replaced it. */
    private static boolean defaultAvatarAfter(View row, int avatarId, Runnable bind) {
        ((ImageView) row.findViewById(avatarId)).setImageDrawable(new ColorDrawable(Color.RED));
        // Rebinding has to reset the avatar; a row that keeps the red placeholder fails the
        // resource-id check below.
        bind.run();
        return shadowOf(((ImageView) row.findViewById(avatarId)).getDrawable()).getCreatedFromResId() == R.drawable.default_avatar;
    }

    @Test
    public void onlyBookingStatusTwoShowsTheFinishButton() {
        // Booking statuses are 1, 2 and 3. Only the first two carry a purchased time of "30"; the
        // third has null.
        SCAppointmentModel[] bookings = new SCAppointmentModel[3];
        for (int i = 0; i < 3; i++) {
            bookings[i] = new SCAppointmentModel();
            bookings[i].setBookingStatus(i + 1);
            bookings[i].setPurchasedTime(i < 2 ? "30" : null);
        }
        ReservationServiceAdapter adapter = new ReservationServiceAdapter(context, Arrays.asList(bookings));
        View row = adapter.getView(0, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.reservation_service_finish_btn).getVisibility());
        // A purchased time of "30" is shown with the 分钟 suffix.
        assertEquals("30分钟", text(row, R.id.reservation_service_time));
        // Passing the previous row as convertView exercises the adapter's recycling path.
        row = adapter.getView(1, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.reservation_service_finish_btn).getVisibility());
        // the recycled row of status 2 loses the button, the time and the avatar for status 3
        final View recycled = row;
        assertTrue(defaultAvatarAfter(row, R.id.myservice_user_avatar_img, () -> adapter.getView(2, recycled, parent)));
        assertEquals(View.GONE, row.findViewById(R.id.reservation_service_finish_btn).getVisibility());
        // A null purchased time clears the time text to empty instead of leaving "30分钟" from the
        // earlier binding.
        assertEquals("", text(row, R.id.reservation_service_time));
    }

    @Test
    public void recycledStaffRowWithoutAvatarShowsTheDefaultOne() {
        // A bare staff-service model has no avatar, so rebinding the same row must fall back to
        // the default picture.
        final ServiceStaffAdapter adapter = new ServiceStaffAdapter(Arrays.asList(new SCStaffServiceModel()), context);
        final View row = adapter.getView(0, null, parent);
        assertTrue(defaultAvatarAfter(row, R.id.myservice_staff_avatar_img, () -> adapter.getView(0, row, parent)));
    }

    @Test
    public void purchasedServiceShowsStatusOrBalance() {
        // Line type 1 shows a status and an end date. Here service status "2" is expected to read
        // 已结束.
        SCPurchseServiceModel online = new SCPurchseServiceModel();
        online.setLineType(1);
        online.setServiceStatus("2");
        online.setEndTime("2024-12-31");
        online.setPurchaseTime("2024-01-02 03:04:05");
        // Line type 2 shows a balance instead: 10 total minus 3 used leaves 7, and unit "1" reads
        // as 次.
        SCPurchseServiceModel counted = new SCPurchseServiceModel();
        counted.setLineType(2);
        counted.setTotalTime(10);
        counted.setUsedTime(3);
        counted.setServiceUnit("1");
        // A used-up balance: 5 minus 5 leaves 0, and unit "2" reads as 分钟.
        SCPurchseServiceModel usedUp = new SCPurchseServiceModel();
        usedUp.setLineType(2);
        usedUp.setTotalTime(5);
        usedUp.setUsedTime(5);
        usedUp.setServiceUnit("2");
        PurchaseServiceListViewAdapter adapter = new PurchaseServiceListViewAdapter(Arrays.asList(online, counted, usedUp), context);

        View row = adapter.getView(0, null, parent);
        assertEquals("已结束", text(row, R.id.textview_service_status));
        assertEquals("2024-12-31", text(row, R.id.textview_service_end_date));
        // The purchase time is cut from seconds to minutes.
        assertEquals("2024-01-02 03:04", text(row, R.id.textview_purchase_time));
        assertEquals(View.GONE, row.findViewById(R.id.view_balance).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.button_appointment).getVisibility());

        row = adapter.getView(1, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.textview_service_status).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.view_deadline).getVisibility());
        // startsWith is used because the balance text may continue after the count.
        assertTrue(text(row, R.id.textview_balance).startsWith("可用服务次数: 7次"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.button_appointment).getVisibility());

        row = adapter.getView(2, null, parent);
        assertTrue(text(row, R.id.textview_balance).startsWith("可用服务分钟: 0分钟"));
        // A zero balance hides the appointment button, while the 7-left row shows it.
        assertEquals(View.GONE, row.findViewById(R.id.button_appointment).getVisibility());
    }
}
