package com.melteria.api.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Checks that a mixed sentence converts to traditional and back without loss. */
class ChineseConverterTest {

    @Test
    void convertsMixedSentenceBothWays() {
        var simplified = "我们学习中文 2024 年, OK? 这本书很好!";
        var traditional = ChineseConverter.convertToTraditional(simplified);
        assertEquals("我們學習中文 2024 年, OK? 這本書很好!", traditional);
        assertEquals(simplified, ChineseConverter.convertToSimplified(traditional));
    }
}
