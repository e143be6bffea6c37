package com.zqt.pzf;

/** Stand-in for the AM ad SDK's entry class: empty. */
public class Pnm {
}
