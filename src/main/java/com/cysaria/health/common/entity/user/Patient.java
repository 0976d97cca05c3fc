package com.cysaria.health.common.entity.user;

public class Patient extends User {
}
