package com.cysaria.health.common.entity.user;

public class HomePatient extends User {
}
