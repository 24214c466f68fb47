-- Schema of the bundled database res/raw/mfpma3, which DBProvider copies to dump.sqlite.
-- Readers use SELECT * by column index and writers use INSERT INTO X VALUES (?, ...) by position,
-- so the column order below is the one those statements use. Columns named unusedN are slots the
-- code never names; they stay NULL (or get the constant the insert binds).
-- Rows of both languages share a table and are told apart by locale, so ids get no primary key,
-- except in the tables written with INSERT OR REPLACE.
-- Build: rm -f src/main/res/raw/mfpma3 && sqlite3 src/main/res/raw/mfpma3 < src/main/sql/mfpma3.sql

PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('fr_FR');

-- Procedures data (SplashScreen.RubriqueMethode, ParametresFragment "demarches")
CREATE TABLE Procedure (
	idProcedure INTEGER,
	unused1 TEXT,
	libelle TEXT,
	unused3 TEXT,
	description TEXT,
	demandeur TEXT,
	documentsExiges TEXT,
	frais TEXT,
	lieuDeDepot TEXT,
	lieuDeDelivrance TEXT,
	delaiDeTraitement TEXT,
	dureeDeValidite TEXT,
	voiesDeReclamation TEXT,
	contact TEXT,
	unused14 TEXT,
	source TEXT,
	unused16 TEXT,
	unused17 TEXT,
	unused18 TEXT,
	unused19 TEXT,
	unused20 TEXT,
	visible INTEGER,
	etat INTEGER,
	unused23 TEXT,
	locale TEXT
);

CREATE TABLE Rubrique (
	idRubrique INTEGER,
	libelle TEXT,
	ordre NUMERIC,
	visible INTEGER,
	visibleSurAccueil INTEGER,
	rubriqueParent INTEGER,
	locale TEXT,
	unused7 INTEGER
);

CREATE TABLE TypeRubrique (
	idTypeRubrique INTEGER,
	idRubrique INTEGER,
	idType INTEGER
);

CREATE TABLE Cible (
	idCible INTEGER,
	libelle TEXT,
	visible INTEGER,
	locale TEXT,
	unused4 TEXT
);

CREATE TABLE CibleRubrique (
	idCibleRubrique INTEGER,
	idCible INTEGER,
	idRubrique INTEGER
);

CREATE TABLE ProcedureRubrique (
	idProcedureRubrique INTEGER,
	idProcedure INTEGER,
	idRubrique INTEGER
);

CREATE TABLE RubriqueFaq (
	idRubriqueFaq INTEGER,
	idRubrique INTEGER,
	idFaq INTEGER
);

CREATE TABLE FaqProcedure (
	idFaqProcedure INTEGER,
	idFaq INTEGER,
	idProcedure INTEGER
);

CREATE TABLE ProcedureArabe (
	idProcedureLierProcedureArabe INTEGER,
	idProcedure INTEGER,
	idProcedureArabe INTEGER
);

CREATE TABLE Formulaire (
	idFormulaire INTEGER,
	libelle TEXT,
	locale TEXT,
	ordre INTEGER,
	formulaireEnLigne TEXT,
	document TEXT,
	idProcedure INTEGER
);

-- FAQ (ParametresFragment "faq")
CREATE TABLE Faq (
	idFaq INTEGER,
	question TEXT,
	reponse TEXT,
	locale TEXT,
	dateCreation TEXT,
	dateValidation TEXT,
	datePublication TEXT,
	visible INTEGER
);

-- Read only (FaqProvider.getFrequentFaq); nothing writes it.
CREATE TABLE FaqConsultation (
	idFaq INTEGER,
	question TEXT
);

-- Directory (ParametresFragment "annuaire")
CREATE TABLE Organisation (
	idOrganisation INTEGER,
	nom TEXT,
	adresse TEXT,
	planAcces TEXT,
	contact TEXT,
	tel TEXT,
	fax TEXT,
	email TEXT,
	unused8 TEXT,
	idAssimilation INTEGER,
	unused10 TEXT,
	idCategorie INTEGER,
	idVille INTEGER,
	ordre NUMERIC,
	organisationParent INTEGER,
	locale TEXT,
	etat INTEGER,
	dateCreation TEXT,
	dateValidation TEXT,
	datePublication TEXT
);

CREATE TABLE Fonction (
	idFonction INTEGER,
	libelle TEXT,
	description TEXT,
	locale TEXT
);

CREATE TABLE Poste (
	idPoste INTEGER,
	nom TEXT,
	idFonction INTEGER,
	unused3 TEXT,
	unused4 TEXT,
	unused5 TEXT,
	unused6 TEXT,
	idOrganisation INTEGER,
	idResponsable INTEGER,
	locale TEXT,
	etat INTEGER,
	unused11 TEXT,
	unused12 TEXT,
	unused13 TEXT
);

CREATE TABLE Responsable (
	idResponsable INTEGER,
	nom TEXT,
	prenom TEXT,
	photo TEXT,
	idOrganisation INTEGER,
	locale TEXT,
	etat INTEGER,
	unused7 TEXT,
	unused8 TEXT,
	unused9 TEXT
);

CREATE TABLE ServiceEnligne (
	idServiceEnLigne INTEGER,
	idOrganisation INTEGER,
	natureDeService INTEGER,
	entite TEXT,
	typeCanal INTEGER,
	groupe INTEGER,
	secteur INTEGER,
	intitule TEXT,
	objetService TEXT,
	cible INTEGER,
	populationCible TEXT,
	niveauTeleservice INTEGER,
	referenceElectronique TEXT,
	langue INTEGER,
	niveauCouverture INTEGER,
	dateService TEXT,
	edit INTEGER,
	securise INTEGER,
	dateExpiration TEXT,
	ordre INTEGER,
	locale TEXT,
	dateCreation TEXT,
	dateValidation TEXT,
	datePublication TEXT,
	etat INTEGER,
	idUserCreateur INTEGER,
	idUserValidateur INTEGER,
	idUserPublicateur INTEGER
);

-- ParametresFragment "adresses utiles"
CREATE TABLE AdresseUtile (
	idAdresseUtile INTEGER,
	intitule TEXT,
	site TEXT,
	description TEXT,
	idRubrique INTEGER,
	locale TEXT,
	visible INTEGER,
	dateCreation TEXT,
	datePublication TEXT
);

-- News (ActualitesProvider.insertActualites): id_ and articleId both get the article id.
CREATE TABLE Actualites (
	id_ INTEGER,
	createDate TEXT,
	articleId INTEGER,
	title TEXT,
	description TEXT,
	locale TEXT,
	contenu TEXT
);

-- Recruitment (RecrutementFragment, ParametresFragment "concours"), written with INSERT OR REPLACE.
CREATE TABLE JournalActions (
	idaction INTEGER PRIMARY KEY,
	dateAction TEXT,
	idUtilisateur INTEGER,
	typeAction TEXT,
	`table` TEXT,
	detailsAction TEXT,
	idLigne INTEGER,
	ip TEXT
);

CREATE TABLE Concours (
	idConcours INTEGER PRIMARY KEY,
	codeGrade TEXT,
	nomPosteAr TEXT,
	nomPosteFr TEXT,
	nbPostes INTEGER,
	dateConcours TEXT,
	dateDepot TEXT,
	dateResultats TEXT,
	detailsArConcours TEXT,
	detailsFrConcours TEXT,
	nomContact TEXT,
	telContact TEXT,
	emailContact TEXT,
	fichierArrete TEXT,
	fichierListeConvoques TEXT,
	fichierListeAdmis TEXT,
	fichierListeAttente TEXT,
	fichierListeDesistement TEXT,
	supprime INTEGER,
	dateAction TEXT,
	idAdministration INTEGER
);

CREATE TABLE Administration (
	idAdministration INTEGER PRIMARY KEY,
	libAdministrationAr TEXT,
	libAdministrationFr TEXT,
	estCollectivite INTEGER,
	estEtablissement INTEGER
);

CREATE TABLE Grade (
	codeGrade TEXT PRIMARY KEY,
	codeCorps TEXT,
	libGradeFr TEXT,
	libGradeAr TEXT,
	echelle INTEGER
);

-- Regions and cities: nothing in the app writes them, so the bundled file holds their rows.
-- Each language has its own ids (fr 1.., ar 101..), so getRegionDeVille, which does not filter
-- on locale, finds the region in the city's language.
CREATE TABLE Region (
	idRegion INTEGER,
	libelle TEXT,
	locale TEXT
);

CREATE TABLE Ville (
	idVille INTEGER,
	libelle TEXT,
	idRegion INTEGER,
	locale TEXT
);

INSERT INTO Region VALUES
	(1, 'Rabat-Salé-Kénitra', 'fr'),
	(2, 'Casablanca-Settat', 'fr'),
	(3, 'Fès-Meknès', 'fr'),
	(4, 'Marrakech-Safi', 'fr'),
	(101, 'الرباط سلا القنيطرة', 'ar'),
	(102, 'الدار البيضاء سطات', 'ar'),
	(103, 'فاس مكناس', 'ar'),
	(104, 'مراكش آسفي', 'ar');

INSERT INTO Ville VALUES
	(1, 'Rabat', 1, 'fr'),
	(2, 'Salé', 1, 'fr'),
	(3, 'Kénitra', 1, 'fr'),
	(4, 'Casablanca', 2, 'fr'),
	(5, 'Settat', 2, 'fr'),
	(6, 'El Jadida', 2, 'fr'),
	(7, 'Fès', 3, 'fr'),
	(8, 'Meknès', 3, 'fr'),
	(9, 'Ifrane', 3, 'fr'),
	(10, 'Marrakech', 4, 'fr'),
	(11, 'Safi', 4, 'fr'),
	(12, 'Essaouira', 4, 'fr'),
	(101, 'الرباط', 101, 'ar'),
	(102, 'سلا', 101, 'ar'),
	(103, 'القنيطرة', 101, 'ar'),
	(104, 'الدار البيضاء', 102, 'ar'),
	(105, 'سطات', 102, 'ar'),
	(106, 'الجديدة', 102, 'ar'),
	(107, 'فاس', 103, 'ar'),
	(108, 'مكناس', 103, 'ar'),
	(109, 'إفران', 103, 'ar'),
	(110, 'مراكش', 104, 'ar'),
	(111, 'آسفي', 104, 'ar'),
	(112, 'الصويرة', 104, 'ar');
