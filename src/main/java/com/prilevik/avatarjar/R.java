package com.prilevik.avatarjar;

// AUTO-GENERATED FILE.  DO NOT MODIFY.
//
// This file is is a trimmed version for annotation processors
// and it contains final initialized R fields only.

public final class R {
  private R() {}
}
