package com.norvanor.bethune.data.model;

/**
 * Sender or receiver of an RsMessage, stored as JSON in its sender and receiver columns. role: 1
 * doctor, 2 user, 4 nurse (doctor id 1).
 */
public class RsRole {
    private int userId;
    private int role;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
