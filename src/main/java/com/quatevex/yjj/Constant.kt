/*
 * Holds one top-level integer value, PAGER_SIZE, shared package-wide.
 */
package com.quatevex.yjj

val PAGER_SIZE = 10
