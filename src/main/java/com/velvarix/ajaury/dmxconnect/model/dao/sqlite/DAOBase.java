package com.velvarix.ajaury.dmxconnect.model.dao.sqlite;

/**
 * Abstract base class for the DAOs.
 */
public abstract class DAOBase {
}
