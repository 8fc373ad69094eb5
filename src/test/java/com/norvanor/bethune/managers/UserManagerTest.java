/*
 * Saves a user with id 42 and checks that after clearUserData the manager still returns a user,
 * whose id now equals UserManager.userId.
 */
package com.norvanor.bethune.managers;

import com.norvanor.bethune.data.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void clearUserDataLeavesTheNotLoggedInPlaceholder() {
        UserManager manager = UserManager.getInstance();
        User user = new User();
        user.setId(42L);
        UserManager.saveUser(user);
        assertEquals(42L, manager.getUser().getId().longValue());

        manager.clearUserData();

        assertEquals(UserManager.userId, manager.getUser().getId().longValue());
    }
}
