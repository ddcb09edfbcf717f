package com.evrolia.aphrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;

public class LoginTest extends AppTest {
	@Before
	public void setUp() {
		offline();
	}

	@Test
	public void seedOfficerOpensTheSurveyWithTheDistrict() {
		Farmers_Survey_New survey = surveyScreen();
		assertEquals("Krishna", Login.district_name);
		assertEquals(USER, Login.CreatedBy);
		assertEquals("Krishna", text(survey.findViewById(R.id.HdistrictSP)));
	}

	@Test
	public void emptyFieldsAndAWrongPairAreRefused() {
		Login login = startLogin();
		logIn(login, "", "x");
		assertEquals("Enter UserName", ((EditText) login.findViewById(R.id.userid_et)).getError().toString());
		logIn(login, USER, "");
		assertEquals("Enter Password", ((EditText) login.findViewById(R.id.password_et)).getError().toString());
		logIn(login, USER, "wrong");
		assertEquals("Wrong Username/Password", toast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
