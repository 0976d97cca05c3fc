package com.cysaria.health.common.entity.advertise;

public class Advertise {
}
