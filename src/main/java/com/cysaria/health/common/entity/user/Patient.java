/*
 * Extends User with account fields and an identity card, and orders patients for letter-grouped
 * lists. getInitialLetter reduces the nick name to a letter from A to Z or "#", and compareTo
 * sorts first by that letter, then by the full name.
 */
package com.cysaria.health.common.entity.user;

import android.os.Parcel;

import com.cysaria.ksoap.client.health.entity.HealthUser;

/**
 * A patient the doctor follows. accountID and accountName name the account the patient belongs
 * to; for a patient who is an account holder they are the patient's own. Lists sort by initial
 * letter, "#" last.
 */
public class Patient extends User implements InitialLetterName, Comparable<Patient> {
    private String accountID;
    private String accountName;
    private String identityCard;

    /**
     * Leaves every field null, so getName gives "" and the initial letter is "#".
     */
    public Patient() {
    }

    public Patient(HealthUser user) {
        super(user);
        // Both account fields come from the same HealthUser, so here accountID equals the user's
        // own id and accountName is its account name rather than its real name.
        accountID = user.getId();
        accountName = user.getName();
        identityCard = user.getIdentityCard();
    }

    protected Patient(Parcel in) {
        super(in);
        accountID = in.readString();
        accountName = in.readString();
        identityCard = in.readString();
    }

    public static final Creator<Patient> CREATOR = new Creator<Patient>() {
        @Override
        public Patient createFromParcel(Parcel in) {
            return new Patient(in);
        }

        @Override
        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };

    /**
     * The name shown for the patient, which is its nick name.
     */
    public String getName() {
        return nickName == null ? "" : nickName;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    /**
     * The upper-case first letter of the name when it is a Latin letter, otherwise "#".
     */
    @Override
    public String getInitialLetter() {
        String name = getName();
        if (name.length() > 0) {
            // A non-Latin first character falls outside A to Z and lands under "#"; for example
            // "é" upper-cases to "É". Digits land there too.
            char first = Character.toUpperCase(name.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }

    @Override
    public int compareTo(Patient other) {
        String letter = getInitialLetter();
        String otherLetter = other.getInitialLetter();
        if (!letter.equals(otherLetter)) {
            // When the letters differ, "#" always sorts after any letter, so "9am" comes after
            // "Zed".
            if (letter.equals("#")) {
                return 1;
            }
            if (otherLetter.equals("#")) {
                return -1;
            }
            return letter.compareTo(otherLetter);
        }
        // When the letters match, String.compareTo on the names decides, and it is case-sensitive:
        // "Adam" sorts before "alan" because 'A' (65) is below 'a' (97).
        return getName().compareTo(other.getName());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(accountID);
        dest.writeString(accountName);
        dest.writeString(identityCard);
    }
}
