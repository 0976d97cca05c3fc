package com.cysaria.health.common.entity.message;

public class InviteMessage {
}
