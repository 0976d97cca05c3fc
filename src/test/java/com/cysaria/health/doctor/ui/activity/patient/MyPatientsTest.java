package com.cysaria.health.doctor.ui.activity.patient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.health.doctor.ui.activity.MainActivity;
import com.cysaria.health.doctor.ui.activity.SplashActivity;
import com.cysaria.health.doctor.ui.fragment.FollowPatientListFragment;
import com.cysaria.health.doctor.ui.fragment.HomePatientListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Job 17 (browse my patients) and job 18 (search patients), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyPatientsTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void mineOpensMyPatientsWithFollowedAToZAndSignedPatients() throws Exception {
        MainActivity main = logIn();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.layout_my_patient).performClick();
        Activity next = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(next), next instanceof MyPatientActivity);
        MyPatientActivity patients = (MyPatientActivity) next;
        View followed = page(patients, FollowPatientListFragment.class);
        View signed = page(patients, HomePatientListFragment.class);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(followed).contains("Zhang San")
                && TestBackend.visibleTexts(signed).contains("Wang Wu"), 10);

        List<String> followedTexts = TestBackend.visibleTexts(followed);
        assertTrue(followedTexts.toString(), followedTexts.indexOf("Li Si") >= 0
                && followedTexts.indexOf("Li Si") < followedTexts.indexOf("Zhang San"));
        assertFalse(followedTexts.contains("Wang Wu"));
        assertTrue(TestBackend.visibleTexts(signed).containsAll(Arrays.asList("Zhang San", "Li Si", "Wang Wu")));
    }

    static View page(MyPatientActivity patients, Class<? extends Fragment> type) {
        for (Fragment fragment : patients.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static MainActivity logIn() throws Exception {
        Doctor stored = new Doctor();
        stored.setPhone("13800000001");
        stored.setPassword("123456");
        DoctorPreferences.saveDoctor(RuntimeEnvironment.getApplication(), stored);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return (MainActivity) TestBackend.follow(splash, 15);
    }
}
