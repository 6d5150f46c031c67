package com.Model;

/** A sub-type of a truck type; it has the same fields. */
public class ChildTruckType extends TruckType {
}
