package com.calrero;

import com.calrero.calllog.CallLogStore;
import com.calrero.contacts.ContactsRepository;
import com.calrero.features.FeatureRegistry;

import java.lang.reflect.Field;

/**
 * Robolectric ends the app after each test, which closes its database and unregisters the location
 * receiver from the new app, while the stores and features below are kept in static fields: this
 * drops them so that the next use builds them on the new app.
 */
public final class TestStores {
    private TestStores() {
    }

    public static void reset() throws Exception {
        for (Class<?> store : new Class<?>[] {CallLogStore.class, ContactsRepository.class, FeatureRegistry.class}) {
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
