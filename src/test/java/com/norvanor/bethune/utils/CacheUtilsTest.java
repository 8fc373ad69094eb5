/*
 * Checks that a User put through the shared CacheUtils instance is read back by a fresh instance
 * with empty memory, with its id and stage kept. It also checks that deleteAll clears both the
 * stored copy and the shared instance's memory.
 */
package com.norvanor.bethune.utils;

import com.norvanor.bethune.data.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    @Test
    public void savedUserOutlivesTheProcessUntilDeleteAll() {
        User user = new User();
        user.setId(42L);
        user.setStage(2);
        CacheUtils.uniqueInstance().put(User.class, user);

        // A new instance holds nothing in memory, as after a restart.
        User restored = new CacheUtils().get(User.class);
        assertEquals(Long.valueOf(42L), restored.getId());
        assertEquals(2, restored.getStage());

        CacheUtils.deleteAll();
        assertNull(new CacheUtils().get(User.class));
        // deleteAll is static, yet it must also empty the singleton's in-memory copy, not just the
        // store.
        assertNull(CacheUtils.uniqueInstance().get(User.class));
    }
}
