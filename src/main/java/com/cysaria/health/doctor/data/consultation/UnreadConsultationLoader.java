package com.cysaria.health.doctor.data.consultation;

/**
 * The loader of the waiting list: the same page load, and isMessageUnread for the unread check
 * made when an item is opened.
 */
public class UnreadConsultationLoader extends ConsultationLoader {
}
