package com.cysaria.health.common.utils.emoji;

public class EmojiUtils {
}
