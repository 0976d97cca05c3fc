package com.cysaria.health.common.entity.user;

public class Doctor extends User {
}
