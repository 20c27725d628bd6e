package com.telvelin.model2;

public class Margin {
}
