package com.cysaria.health.common.entity.user;

public interface InitialLetterName {
}
