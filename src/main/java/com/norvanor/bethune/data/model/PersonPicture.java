package com.norvanor.bethune.data.model;

public class PersonPicture {
}
