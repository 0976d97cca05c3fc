package com.cysaria.health.common.entity;

public class Hospital {
}
