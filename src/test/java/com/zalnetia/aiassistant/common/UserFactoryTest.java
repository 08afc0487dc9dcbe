/*
 * Checks that UserFactory reads its values from the static BaseApplication.userEntity. With no
 * user it gives an empty device id and a zero token total. With a user parsed from JSON, each
 * getter returns that field.
 */
package com.zalnetia.aiassistant.common;

import com.google.gson.Gson;
import com.zalnetia.aiassistant.BaseApplication;
import com.zalnetia.aiassistant.UserEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserFactoryTest {

    @After
    public void clear() {
        // userEntity is static and outlives a test, so it is cleared to keep this user from
        // leaking into other tests.
        BaseApplication.userEntity = null;
    }

    @Test
    public void readsTheCurrentUserOrEmptyValuesWithoutOne() {
        // Set to null explicitly so the empty-value case does not depend on what ran before.
        BaseApplication.userEntity = null;
        assertEquals("", UserFactory.getDeviceId());
        assertEquals(Integer.valueOf(0), UserFactory.getTotalToken());
        BaseApplication.userEntity = new Gson().fromJson("{\"id\":7,\"deviceId\":\"d1\",\"totalToken\":500,\"headUrl\":\"h\",\"name\":\"小明\"}", UserEntity.class);
        assertEquals("d1", UserFactory.getDeviceId());
        assertEquals(Integer.valueOf(500), UserFactory.getTotalToken());
        assertEquals(Integer.valueOf(7), UserFactory.getId());
        assertEquals("h", UserFactory.getHeadUrl());
        assertEquals("小明", UserFactory.getName());
    }
}
